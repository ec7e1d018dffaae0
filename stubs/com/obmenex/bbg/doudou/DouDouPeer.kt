// Stand-in for the DouDou trainer itself (a BLE device): its GATT services and what it answers.
// MotorProtocol frames arrive on FFE1 and are answered on FFE2 (status, volume, version, OTA switch);
// the stand-in OTA commands of app.ota.BleBaseManager arrive on FEE1 and are answered there.
// Tests plug it into Robolectric's Bluetooth shadows: attach() wraps the app's GATT callback of a new
// connection, so the app's writes reach the peer and its notifications reach the app.
package com.obmenex.bbg.doudou

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import app.ota.BleBaseManager.CMD_END
import app.ota.BleBaseManager.CMD_ERASE
import app.ota.BleBaseManager.CMD_INFO
import app.ota.BleBaseManager.CMD_PROGRAM
import app.ota.BleBaseManager.CMD_VERIFY
import cn.wch.otalib.entry.ChipType
import java.nio.ByteBuffer
import java.util.UUID

class DouDouPeer(val mac: String = "C0:DE:DD:00:00:01", val name: String = "Bibigo-DD01") {
    private fun uuid16(n: Int) = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n))
    private val cccd = uuid16(0x2902)

    private fun characteristic(id: Int, properties: Int) =
        BluetoothGattCharacteristic(uuid16(id), properties, BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                addDescriptor(BluetoothGattDescriptor(cccd, BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

    val writeChar = characteristic(0xFFE1, BluetoothGattCharacteristic.PROPERTY_WRITE)
    val notifyChar = characteristic(0xFFE2, BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    val otaChar = characteristic(0xFEE1, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    val services = listOf(
        BluetoothGattService(uuid16(0xFFE0), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(writeChar); addCharacteristic(notifyChar)
        },
        BluetoothGattService(uuid16(0xFEE0), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(otaChar) },
    )

    // Device state
    var hardware = 0x01
    var softVersion = 0x1005            // two bytes, read by the app as hex digits: "1005"
    var upgradeVersion = 0x1006         // the version the device runs after a flashed image is accepted
    var refuseOta = false
    var volume = 10
    var exeStatus = 0                   // 0 idle, 1 running, 2 paused
    val stages = mutableListOf<Pair<Int, Int>>()   // (seconds, level) in the order received
    var remaining = 0
    val frames = mutableListOf<ByteArray>()        // every valid MotorProtocol frame received
    var otaMode = false
    var flashed: ByteArray? = null                 // the image accepted by the last END
    private var flash = ByteArray(0)
    private var flashBase = 0

    val total get() = stages.sumOf { it.first }
    private val main = Handler(Looper.getMainLooper())
    private val links = mutableListOf<Link>()

    inner class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback) {
        val notifying = mutableSetOf<UUID>()
        var pending = ByteArray(0)
        fun notify(ch: BluetoothGattCharacteristic, bytes: ByteArray) {
            if (ch.uuid !in notifying || this !in links) return
            @Suppress("DEPRECATION") ch.value = bytes
            app.onCharacteristicChanged(gatt, ch, bytes)
        }
    }

    /**
     * Wraps the app's callback of a new GATT connection; the returned callback goes to the connection.
     * Like a real stack it hands the app its callbacks later on the main thread, except for writes to the
     * OTA characteristic, which the OTA manager awaits in the writing thread.
     */
    fun attach(gatt: BluetoothGatt, app: BluetoothGattCallback): BluetoothGattCallback {
        val link = Link(gatt, app)
        links += link
        fun later(block: () -> Unit) = main.post(block)
        return object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothGatt.STATE_DISCONNECTED) links -= link
                if (newState == BluetoothGatt.STATE_CONNECTED && link !in links) links += link
                later { app.onConnectionStateChange(g, status, newState) }
            }
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) { later { app.onServicesDiscovered(g, status) } }
            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) { later { app.onMtuChanged(g, mtu, status) } }
            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                // Any written value other than the disable value turns on plain notifications for
                // the characteristic, and that includes the indication value, for which a real
                // GATT server would send confirmed indications instead. A null value counts as
                // off.
                @Suppress("DEPRECATION") val on = d.value?.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == false
                if (on) link.notifying += d.characteristic.uuid else link.notifying -= d.characteristic.uuid
                later { app.onDescriptorWrite(g, d, status) }
            }
            override fun onCharacteristicWrite(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
                @Suppress("DEPRECATION") val bytes = ch.value.copyOf()
                if (ch.uuid == otaChar.uuid) {
                    app.onCharacteristicWrite(g, ch, status)
                    onOta(link, bytes)
                } else later {
                    app.onCharacteristicWrite(g, ch, status)
                    if (ch.uuid == writeChar.uuid) onMotorBytes(link, bytes)
                }
            }
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
                later { @Suppress("DEPRECATION") app.onCharacteristicRead(g, ch, status) }
            }
            override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) { later { app.onReadRemoteRssi(g, rssi, status) } }
            override fun onPhyUpdate(g: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) { later { app.onPhyUpdate(g, txPhy, rxPhy, status) } }
            override fun onPhyRead(g: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) { later { app.onPhyRead(g, txPhy, rxPhy, status) } }
            override fun onReliableWriteCompleted(g: BluetoothGatt, status: Int) { later { app.onReliableWriteCompleted(g, status) } }
            override fun onServiceChanged(g: BluetoothGatt) { later { app.onServiceChanged(g) } }
        }
    }

    // ---- MotorProtocol: 6F FF type lenHi lenLo codeHi codeLo data… cs, len = data + 2 ----
    private fun checksum(b: ByteArray, n: Int) = (0 until n).sumOf { b[it].toInt() and 0xFF }.toByte()

    private fun onMotorBytes(link: Link, bytes: ByteArray) {
        link.pending += bytes
        while (link.pending.size >= 5) {
            val p = link.pending
            val size = ((p[3].toInt() and 0xFF) shl 8 or (p[4].toInt() and 0xFF)) + 6
            if (p[0] != 0x6F.toByte() || p[1] != 0xFF.toByte()) { link.pending = ByteArray(0); return }
            if (p.size < size) return
            link.pending = p.copyOfRange(size, p.size)
            val frame = p.copyOfRange(0, size)
            if (checksum(frame, size - 1) != frame[size - 1]) continue
            frames += frame
            onFrame(link, frame[2].toInt(), (frame[5].toInt() and 0xFF) shl 8 or (frame[6].toInt() and 0xFF), frame.copyOfRange(7, size - 1))
        }
    }

    private fun onFrame(link: Link, type: Int, code: Int, data: ByteArray) {
        if (type == 1) when (code) {
            1 -> reply(link, 1, statusBytes())
            6 -> reply(link, 6, byteArrayOf(volume.toByte()))
            7 -> reply(link, 7, byteArrayOf(hardware.toByte(), (softVersion shr 8).toByte(), softVersion.toByte()))
        } else when (code) {
            2 -> toggle()
            3 -> stagePacket(data)
            6 -> volume = when (data.firstOrNull()?.toInt()?.and(0xFF)) {
                0xE9 -> minOf(20, volume + 1)
                0xEA -> maxOf(0, volume - 1)
                else -> 0
            }
            9 -> {
                otaMode = !refuseOta
                // 14 bytes of the unlock key echoed, then the result at byte 21: 0 accepted
                reply(link, 9, data.copyOf(14) + byteArrayOf(if (otaMode) 0 else 1))
            }
        }
    }

    // Replies carry the status byte 0 before the checksum; the device answers after a short delay.
    private fun reply(link: Link, code: Int, data: ByteArray) {
        val frame = ByteArray(data.size + 9)
        val len = data.size + 3
        byteArrayOf(0x6F, 0xFF.toByte(), 1, (len shr 8).toByte(), len.toByte(), (code shr 8).toByte(), code.toByte())
            .copyInto(frame)
        data.copyInto(frame, 7)
        frame[frame.size - 1] = checksum(frame, frame.size - 1)
        main.postDelayed({ link.notify(notifyChar, frame) }, 20)
    }

    private fun statusBytes(): ByteArray {
        var elapsed = total - remaining
        val level = stages.firstOrNull { elapsed -= it.first; elapsed < 0 }?.second ?: 0
        return byteArrayOf(
            exeStatus.toByte(), (level shr 8).toByte(), level.toByte(),
            (total / 60).toByte(), (total % 60).toByte(), (remaining / 60).toByte(), (remaining % 60).toByte()
        )
    }

    // Idle packet (5 zero bytes) clears the program; a chunk is index, count(2), then count × (seconds, level(2)).
    private fun stagePacket(data: ByteArray) {
        if (data.size == 5 && data.all { it.toInt() == 0 }) {
            stopTicking(); stages.clear(); exeStatus = 0; remaining = 0
            return
        }
        if (data.size < 3) return
        val n = (data[1].toInt() and 0xFF) shl 8 or (data[2].toInt() and 0xFF)
        if (data.size != 3 + 3 * n) return
        for (i in 0 until n) {
            val o = 3 + 3 * i
            stages += (data[o].toInt() and 0xFF) to ((data[o + 1].toInt() and 0xFF) shl 8 or (data[o + 2].toInt() and 0xFF))
        }
        remaining = total
    }

    // Command code 2 starts, pauses and continues: the same frame toggles running.
    private fun toggle() {
        when {
            exeStatus == 1 -> { exeStatus = 2; stopTicking() }
            remaining > 0 -> { exeStatus = 1; main.postDelayed(tick, 1000) }
        }
    }

    private val tick = object : Runnable {
        override fun run() {
            if (exeStatus != 1) return
            remaining--
            if (remaining <= 0) { remaining = 0; exeStatus = 0 } else main.postDelayed(this, 1000)
        }
    }

    private fun stopTicking() = main.removeCallbacks(tick)

    // ---- stand-in OTA commands, answered at once on FEE1 ----
    private fun onOta(link: Link, cmd: ByteArray) {
        if (!otaMode || cmd.isEmpty()) return
        val buf = ByteBuffer.wrap(cmd, 1, cmd.size - 1)
        val reply: ByteArray = when (cmd[0]) {
            CMD_INFO -> ByteBuffer.allocate(8).put(CMD_INFO).put(0).put(ChipType.CH583.code.toByte()).put(0).putInt(MAX_IMAGE).array()
            CMD_ERASE -> { flashBase = buf.int; flash = ByteArray(buf.int); byteArrayOf(CMD_ERASE, 0) }
            CMD_PROGRAM -> { val at = buf.int - flashBase; buf.get(flash, at, buf.remaining()); byteArrayOf(CMD_PROGRAM, 0) }
            CMD_VERIFY -> {
                val at = buf.int - flashBase
                val same = flash.copyOfRange(at, at + buf.remaining()).contentEquals(cmd.copyOfRange(5, cmd.size))
                byteArrayOf(CMD_VERIFY, if (same) 0 else 1)
            }
            CMD_END -> { flashed = flash.copyOf(); softVersion = upgradeVersion; otaMode = false; byteArrayOf(CMD_END, 0) }
            else -> return
        }
        link.notify(otaChar, reply)
    }

    companion object {
        const val MAX_IMAGE = 448 * 1024
    }
}
