// Stands in for the watch vendor SDK's com.tdtech.iwear.HiHealthDataQuery (closed AAR, not served):
// a query of one sample type over a time range, in seconds.
package com.tdtech.iwear

class HiHealthDataQuery {
    /** 4000 = 常规健康数据（步数、心率、血氧…），5000 = 压力 */
    var sampleType: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
}
