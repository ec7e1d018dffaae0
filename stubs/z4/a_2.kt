// Stand-in for an unidentified outside SDK class (obfuscated z4.a_2) that App builds with the Application and never
// reads again: a plain holder that lets App's start run.
package z4

import android.app.Application

class a_2(val app: Application)
