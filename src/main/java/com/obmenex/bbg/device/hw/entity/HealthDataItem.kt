package com.obmenex.bbg.device.hw.entity

/**
 * 常规健康数据的一帧，data_frame_time_stamp 为秒。
 */
data class HealthDataItem(
    val data_frame_time_stamp: Long = 0,
    val data_point_list: List<HealthDataPoint> = emptyList(),
)

/**
 * 一个数据点：开始时间（秒）、时长（秒）、类型（1 步数 2 卡路里 3 距离 6 静息心率 7 心率 8 血氧）与数值。
 */
data class HealthDataPoint(
    val data_point_start_time: Long = 0,
    val data_point_duration: Int = 0,
    val data_point_type: Int = 0,
    val data_point_value: Int = 0,
)
