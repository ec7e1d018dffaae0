/*
 * Mutable holder for one grade record: the nullable strings start as null and the numbers at zero.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 一条风险评级（睡眠呼吸暂停）。
 */
class RiskFactorGrade {
    var gradeReason: String? = null
    var creatTimeMillis: Long = 0
    var updateTimeMillis: Long = 0
    var riskType: Int = 0
    var gradeType: String? = null
    var source: Int = 0
    var status: Int = 0
    var gradeCode: Int = 0
}
