/*
 * Turns a wearable-service callback code into a success flag and a message, then logs the outcome,
 * so every callback shares one table of codes.
 */
package com.obmenex.bbg.device.hw

import com.app.tools.AppLogger

object CallbackResultMapper {

    fun toResultPair(
        code: Int,
        data: Any?,
        logTips: String,
        logTips2: String = "",
        printLog: Boolean = true,
        tag: String = "CallbackLog hw"
    ): Pair<Boolean, String> {
        // Codes 0, 100000, 200000 and 300000 count as success; every other listed code, and any
        // unlisted code such as 7, gives false with the fallback message.
        val result = when(code) {
            0-> true to "调用成功"
            1-> false to "调用失败 -没有安装穿戴服务或者未启动或者无接口调用权限"
            2-> false to "参数异常"
            4-> false to "API调用异常 -没有安装穿戴服务或者未启动"
            100000-> true to "成功,返回数据"
            115001-> false to "参数为空/数据非法"
            200000-> true to "成功,返回数据"
            300000-> true to "文件发送进度"
            1001-> false to "隐私权限校验异常 -用户未授权，需要提醒用户打开相关权限"
            1002-> false to "API作用域异常"
            1003-> false to "不支持相关功能"
            1004-> false to "超出限制范围 -参数或者内容超出限制"
            9000-> false to "无数据"
            9999-> false to "传输异常 -由于程序异常导致binder传输失败"
            9001-> false to "Timeout -超时导致失败"
            9002-> false to "解析异常 -参数解析异常或者数据解析异常"
            9003-> false to "系统繁忙 -可能系统正常响应当前事务或者其他事务，处于繁忙中，请稍后再试或者先解除当前操作等等"
            else -> false to "其他异常情况"
        }
        // Successes are logged as verbose and failures as error, and only failures include
        // logTips2; printLog is passed on to the logger.
        if(result.first) {
            AppLogger.verbose(tag, "回调 $logTips ←|→  code:$code msg:${result.second} data:$data", printLog)
        }else {
            AppLogger.error(tag, "回调 $logTips ←|→  code:$code msg:${result.second} data:$data logTips2:$logTips2", printLog)
        }
        // Callers may ignore the returned pair, as the upload callbacks do, and use the call only
        // for logging.
        return  result
    }

}
