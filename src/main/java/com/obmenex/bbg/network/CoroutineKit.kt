/*
 * Two launch wrappers that keep coroutine failures from crashing the app. Any Throwable other than
 * cancellation is logged with its stack trace and then shown as a toast through getErrorMsg. In
 * execute, the error goes to onError instead of the toast when onError is given.
 */
package com.obmenex.bbg.network

import com.app.tools.AppLogger
import com.app.tools.showErrorToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * launch 的异常不会崩溃：记录日志并提示错误信息
 */
fun CoroutineScope.launchX(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the job still cancels normally; in execute this also skips
        // onEnd.
        throw e
    } catch (e: Throwable) {
        AppLogger.error("launchX", e.stackTraceToString(), true)
        showErrorToast(e.getErrorMsg())
    }
}

/**
 * onStart 在 block 之前，onEnd 在 block 结束（成功或失败）之后；没有 onError 时提示错误信息
 */
fun CoroutineScope.execute(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Job = launch {
    // onStart runs inside the launched coroutine, on the scope's dispatcher, just before block.
    onStart?.invoke()
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        AppLogger.error("execute", e.stackTraceToString(), true)
        if (onError != null) onError(e) else showErrorToast(e.getErrorMsg())
    }
    // Reached after block succeeds or after a handled error, but not after cancellation.
    onEnd?.invoke()
}
