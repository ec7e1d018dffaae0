/*
 * Gathers workout detail objects that arrive through repeated callbacks into a JSONArray, and
 * resumes the coroutine with that array when the stream ends.
 */
package com.obmenex.bbg.device.hw

import com.tdtech.iwear.listener.ResultCallback
import kotlin.Result
import kotlin.coroutines.Continuation
import org.json.JSONArray
import org.json.JSONObject

class WorkoutDetailsCallback(
    private val array: JSONArray,
    private val obj: JSONObject,
    private val continuation: Continuation<Any?>,
) : ResultCallback {
    override fun onResult(code: Int, result: Any?) {
        when (code) {
            200000 -> {
                // Only code 200000 attaches the array to obj under "workoutDetailsParam"; any
                // other code resumes with whatever was collected, without attaching it.
                obj.put("workoutDetailsParam", array)
                continuation.resumeWith(Result.success(array))
            }

            // Partial data: collect it and wait for the final callback
            100000 -> array.put(JSONObject(result.toString()))

            else -> continuation.resumeWith(Result.success(array))
        }
    }
}
