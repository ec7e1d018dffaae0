/*
 * Describes one bound device by name, image paths, IMEI and numeric type.
 */
package com.obmenex.bbg.entity

data class BindDevice(
    val deviceName: String?,
    val iconPath: String?,
    val imei: String?,
    val picturePath: String?,
    val deviceType: Int
)
