/*
 * Resumes a suspended coroutine with the code and result as a Pair, leaving success checks to the
 * caller.
 */
package com.obmenex.bbg.device.hw

import com.tdtech.iwear.listener.ResultCallback
import kotlin.Result
import kotlin.coroutines.Continuation

class ResumeWithResultCallback(private val continuation: Continuation<Any?>) : ResultCallback {
    override fun onResult(code: Int, result: Any?) {
        continuation.resumeWith(Result.success(code to result))
    }
}
