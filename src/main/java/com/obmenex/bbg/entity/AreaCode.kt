/*
 * Immutable area entry: string code and name, plus Int id, isSwitch and sort.
 */
package com.obmenex.bbg.entity

data class AreaCode(
val areaCode: String,
val areaName:String,
val id:Int,
val isSwitch:Int,
val sort:Int
)
