// Stand-in for an unidentified outside SDK singleton (obfuscated p2.c_2) that App initialises with the Application:
// a plain singleton that records it.
package p2

import android.app.Application

class c_2 private constructor() {
    var app: Application? = null
        private set

    fun o(app: Application) {
        this.app = app
    }

    companion object {
        private val instance = c_2()

        fun q(): c_2 = instance
    }
}
