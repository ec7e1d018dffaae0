package com.obmenex.bbg.entity

/**
 * 手环查询结果 {"data_list":[...]}。
 */
data class MeasureDataWrapper<T>(val data_list: List<T>? = null)
