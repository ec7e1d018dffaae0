/*
 * Holds hardware and software versions as uppercase hex text parsed from a motor reply.
 */
package com.obmenex.bbg.entity

data class MotorVersion(
    val hardware: String,
    val soft: String
)
