/*
 * Turns device commands into MotorProtocol frames and writes each one with
 * DouDouBleNordicManager.writeData, logging the call first. Commands use frame type 0 and queries
 * use type 1. closeMotor, startMotorPre and stopMotor all send the same code 2 frame with no
 * payload. setMotorStages, the only suspending method, sends a multi-frame stage upload one frame
 * at a time.
 */
package com.obmenex.bbg.device.doudou

import com.app.tools.AppLogger
import com.obmenex.bbg.entity.MotorStage
import kotlinx.coroutines.delay

object DouDouDeviceApi {

    fun changeVolume(type: Int){
        AppLogger.log(TAG,"changeVolume type=$type", true)
        // type must be 0, 1 or 2; any other value throws IndexOutOfBoundsException before anything
        // is sent.
        val volumeOid: Int = listOf(0xE9, 0xEA, 0xEB)[type]
        val packet: ByteArray =
            MotorProtocol.buildPacket(0, 6, byteArrayOf(volumeOid.toByte()))
        DouDouBleNordicManager.writeData(packet)
    }

    fun closeMotor(){
        AppLogger.log(TAG,"closeMotor", true)
        val packet: ByteArray =
            MotorProtocol.buildPacket(
                0,
                2,
                ByteArray(0)
            )
        DouDouBleNordicManager.writeData(packet)
    }

    fun enableOta(){
        AppLogger.log(TAG,"enableOTA", true)
        val packet: ByteArray =
            MotorProtocol.buildPacket(
                0,
                9,
                ByteArray(0)
            )
        DouDouBleNordicManager.writeData(packet)
    }

    fun queryData(oid: Int){
        AppLogger.log(TAG,"queryData oid=$oid", true)
        val packet: ByteArray = MotorProtocol.buildPacket(1, oid)
        DouDouBleNordicManager.writeData(packet)
    }

    fun queryStatus(){
        AppLogger.log(TAG,"queryStatus", true)
        val packet: ByteArray = MotorProtocol.buildPacket(1, 1)
        DouDouBleNordicManager.writeData(packet)
    }

    suspend fun setMotorStages(stages: List<MotorStage>) {
        AppLogger.log(TAG,"setMotorStages", true)
        // An empty list sends nothing, not even the idle frame.
        if (stages.isEmpty()) return
        val packets: List<ByteArray> = MotorProtocol.buildPackets(stages)
        for (p in packets) {
            DouDouBleNordicManager.writeData(p)
            // Each frame, including the last, is followed by 1400 ms, so 3 chunks (6 frames with
            // idle, header and footer) take about 8.4 s.
            delay(1400L)
        }
    }

    fun startMotorPre() {
        AppLogger.log(TAG,"startMotorPre", true)
        val packet: ByteArray =
            MotorProtocol.buildPacket(0, 2, ByteArray(0))
        DouDouBleNordicManager.writeData(packet)
    }

    fun stopMotor(){
        AppLogger.log(TAG,"stopMotor", true)
        val packet: ByteArray =
            MotorProtocol.buildPacket(0, 2, ByteArray(0))
        DouDouBleNordicManager.writeData(packet)
    }

    const val TAG = "DouDouDeviceApi"
}
