package com.obmenex.bbg.device.doudou

import java.util.UUID

object BleUuids {
    val serviceUuid: UUID = UUID.fromString("")
    val writeCharUuid: UUID = UUID.fromString("")
    val notifyCharUuid: UUID = UUID.fromString("")
}
