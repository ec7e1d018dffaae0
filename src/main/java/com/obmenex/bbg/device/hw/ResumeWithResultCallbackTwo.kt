/*
 * Resumes the waiting coroutine with a Pair of the code and result, without checking whether the
 * call succeeded.
 */
package com.obmenex.bbg.device.hw

import com.tdtech.iwear.listener.ResultCallback
import kotlin.Result
import kotlin.coroutines.Continuation

class ResumeWithResultCallbackTwo(private val continuation: Continuation<Any?>) : ResultCallback {
    override fun onResult(code: Int, result: Any?) {
        continuation.resumeWith(Result.success(code to result))
    }
}
