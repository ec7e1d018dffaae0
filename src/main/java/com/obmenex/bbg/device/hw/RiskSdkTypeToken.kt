/*
 * Captures the generic type so Gson can parse MeasureDataWrapper of RiskSdk.
 */
package com.obmenex.bbg.device.hw

import com.obmenex.bbg.entity.MeasureDataWrapper
import com.obmenex.bbg.entity.RiskSdk
import com.google.gson.reflect.TypeToken

class RiskSdkTypeToken: TypeToken<MeasureDataWrapper<RiskSdk>>()
