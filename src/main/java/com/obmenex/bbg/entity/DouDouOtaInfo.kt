package com.obmenex.bbg.entity

/**
 * description: 豆豆ota所需数据
 */
data class DouDouOtaInfo(val hardVersion: String? = "1004", val softVersion: String? = "1", val fileType: String? = "HEX", val fileUrl: String? = "")
