// Stands in for the watch vendor SDK's com.tdtech.iwear.listener.ResultCallback (closed AAR, not served):
// the one answer type of every HiHealthDataStore call.
package com.tdtech.iwear.listener

fun interface ResultCallback {
    /** [code] 0/100000/200000/300000 = 成功或进度，其余为失败；[data] 为返回内容（多为 JSON 文本） */
    fun onResult(code: Int, data: Any?)
}
