/*
 * Fixed GATT UUIDs for the device's service, its write characteristic and its notify
 * characteristic.
 */
package com.obmenex.bbg.device.doudou

import java.util.UUID

object BleUuids {
    val serviceUuid: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")
    val writeCharUuid: UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB")
    val notifyCharUuid: UUID = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB")
}
