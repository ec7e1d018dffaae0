/*
 * Immutable value bundling an erase address, a target file and chip image info.
 */
package com.obmenex.bbg.entity

import java.io.File
import otaentity.ChipImageInfo

data class OtaParams(
    val eraseAddress: Int, val targetFile: File, val currentImageInfo: ChipImageInfo
)
