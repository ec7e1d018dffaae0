/*
 * Maps any Throwable to a message and a code string for display. ResultException is tested first
 * because it extends IOException, and the timeout and unknown-host cases come before the general
 * IOException branch for the same reason.
 */
package com.obmenex.bbg.network

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 服务端的 msg，网络错误给出提示语，其余为异常信息
 */
fun Throwable.getErrorMsg(): String = when (this) {
    is ResultException -> message ?: errorCode
    is SocketTimeoutException -> "网络连接超时"
    is UnknownHostException -> "网络不可用"
    is IOException -> "网络连接失败"
    else -> message ?: toString()
}

/**
 * The extension above compiles to the same static signature, so this function and errorCodeOf need
 * their own JVM names.
 */
@JvmName("errorMsgOf")
fun getErrorMsg(t: Throwable): String = t.getErrorMsg()

/**
 * 服务端返回的 code（或 HTTP 状态码），其他异常为 "-1"
 */
fun Throwable.getErrorCode(): String = (this as? ResultException)?.errorCode ?: "-1"

@JvmName("errorCodeOf")
fun getErrorCode(t: Throwable): String = t.getErrorCode()
