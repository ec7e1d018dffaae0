// Stand-in for the watch vendor SDK's application base class (com.tdtech.*, not served): a plain Application.
package com.tdtech.tdcommonmodel.application

import android.app.Application

open class BaseApplication : Application()
