/*
 * Checks the motor protocol's frames against fixed hex and parses device replies built in the
 * test. Each frame starts with 6F FF. Next come a byte that is 1 for queries and 0 for commands, a
 * zero, a length byte that counts from the following zero up to the checksum, the command code,
 * the data and a checksum. The expected values show the checksum is the low byte of the sum of all
 * the bytes before it. buildPackets splits a stage program into an idle packet, a header, numbered
 * chunks and a footer, and fromBytes turns a reply into a MotorReceive.
 */
package com.obmenex.bbg.device.doudou

import com.obmenex.bbg.entity.MotorReceive
import com.obmenex.bbg.entity.MotorStage
import com.obmenex.bbg.entity.MotorStatus
import com.obmenex.bbg.entity.MotorVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DouDouTestApp::class)
class MotorProtocolTest {
    /**
     * %02X prints a negative byte as its unsigned value (for example -23 as E9), so a failing
     * assertion shows the frame byte by byte.
     */
    private fun hex(b: ByteArray) = b.joinToString(" ") { "%02X".format(it) }

    /** A device reply: header, code, data, the status byte 0, checksum. */
    private fun reply(code: Int, vararg data: Int): ByteArray {
        // The length is data + 3, covering the zero, the code, the data and the status byte. For
        // example, reply(6, 7) has 9 bytes before the checksum and a length of 4.
        val body = byteArrayOf(0x6F, 0xFF.toByte(), 1, 0, (data.size + 3).toByte(), 0, code.toByte()) +
            data.map { it.toByte() }.toByteArray() + 0
        // The checksum comes from MotorProtocol itself, so these replies pass the app's own check
        // and only the parsing is under test.
        return body + MotorProtocol.checksum(body)
    }

    @Test
    fun commandFramesAndChecksums() {
        // queries: status, volume, version (as DouDouDeviceApi.queryStatus / queryData build them)
        assertEquals("6F FF 01 00 02 00 01 72", hex(MotorProtocol.buildPacket(1, 1)))
        // Worked checksum: 6F+FF+01+00+02+00+06 = 0x177, whose low byte 77 ends the frame.
        assertEquals("6F FF 01 00 02 00 06 77", hex(MotorProtocol.buildPacket(1, 6)))
        assertEquals("6F FF 01 00 02 00 07 78", hex(MotorProtocol.buildPacket(1, 7)))
        // volume up, down, mute
        assertEquals("6F FF 00 00 03 00 06 E9 60", hex(MotorProtocol.buildPacket(0, 6, byteArrayOf(0xE9.toByte()))))
        // One data byte raises the length to 03, and the sum includes that byte: 0x177 + EA =
        // 0x261, so the checksum is 61.
        assertEquals("6F FF 00 00 03 00 06 EA 61", hex(MotorProtocol.buildPacket(0, 6, byteArrayOf(0xEA.toByte()))))
        assertEquals("6F FF 00 00 03 00 06 EB 62", hex(MotorProtocol.buildPacket(0, 6, byteArrayOf(0xEB.toByte()))))
        // start / pause / continue / stop, and the OTA switch without and with its key
        assertEquals("6F FF 00 00 02 00 02 72", hex(MotorProtocol.buildPacket(0, 2)))
        // Code 9 sent without data gives the short form of the OTA switch.
        assertEquals("6F FF 00 00 02 00 09 79", hex(MotorProtocol.buildPacket(0, 9)))
        // The 14-byte key gives a length of 0x10 (14 + 2) and a 22-byte frame, so the checksum
        // sits at index 21 and covers indexes 0 to 20.
        val unlock = MotorProtocol.buildPacket(0, 9, "TztX-Bibigo-H1".toByteArray())
        assertEquals("6F FF 00 00 10 00 09", hex(unlock.copyOfRange(0, 7)))
        assertEquals(MotorProtocol.checksum(unlock.copyOfRange(0, 21)), unlock[21])
        // stage program framing: idle, header, footer
        assertEquals("6F FF 00 00 07 00 03 00 00 00 00 00 78", hex(MotorProtocol.idlePacket))
        assertEquals("6F FF 00 00 02 00 03 73", hex(MotorProtocol.buildHeaderPacket(1, 1)))
        // The data of a stage packet is the chunk number (01), a big-endian stage count (00 01),
        // and then three bytes per stage. Each stage holds the seconds (1E = 30) and a two-byte
        // level (00 32 = 50 for 0.5f), so the length is 08 (6 data bytes + 2).
        assertEquals("6F FF 00 00 08 00 03 01 00 01 1E 00 32 CB",
            hex(MotorProtocol.buildStagePacket(1, listOf(MotorStage(30, 0.5f, null)))))
    }

    @Test
    fun stagesGoOutInOrderAcrossPackets() {
        // Every stage has a different duration (10 to 89) and level, so any reordering, loss or
        // duplication across packets changes the decoded list.
        val stages = (0 until 80).map { MotorStage(10 + it, it / 100f, null) }
        val packets = MotorProtocol.buildPackets(stages)
        assertEquals(MotorProtocol.idlePacket.toList(), packets.first().toList())
        // idle, header, two chunks (55 + 25: the last one topped up from the one before), footer
        assertEquals(5, packets.size)
        val sent = packets.subList(2, 4).flatMap { p ->
            assertEquals(MotorProtocol.checksum(p.copyOfRange(0, p.size - 1)), p.last())
            // Reads the count big-endian from bytes 8 and 9 and stage i from 10 + 3i. The "and
            // 0xFF" undoes sign extension, because bytes above 0x7F are negative in Kotlin.
            val n = (p[8].toInt() and 0xFF) shl 8 or (p[9].toInt() and 0xFF)
            (0 until n).map { i -> (p[10 + 3 * i].toInt() and 0xFF) to ((p[11 + 3 * i].toInt() and 0xFF) shl 8 or (p[12 + 3 * i].toInt() and 0xFF)) }
        }
        // Byte 7 numbers the chunks from 1 in the order they are sent.
        assertEquals(listOf(1, 2), packets.subList(2, 4).map { it[7].toInt() })
        // Comparing against getLevelInt leaves the level scaling to MotorStage, so this checks
        // order and framing only.
        assertEquals(stages.map { it.durationSec to it.getLevelInt() }, sent)
    }

    @Test
    fun parsesEachReplyKind() {
        // The status bytes map in order, with 13 88 read big-endian as 5000.
        val status = MotorReceive.fromBytes(reply(1, 1, 0x13, 0x88, 5, 0, 2, 30))
        assertEquals(1, status.oid)
        assertEquals(0, status.status)
        assertEquals(MotorStatus(1, 5000, 5, 0, 2, 30), status.data)

        assertEquals(7, MotorReceive.fromBytes(reply(6, 7)).data)
        // A volume reply of 25 gives null data, while 7 is kept as it is.
        assertNull(MotorReceive.fromBytes(reply(6, 25)).data)
        // The first version byte becomes two hex digits and the next two bytes one four-digit hex
        // string, so 01, 10, 05 read as "01" and "1005".
        assertEquals(MotorVersion("01", "1005"), MotorReceive.fromBytes(reply(7, 1, 0x10, 0x05)).data)

        val key = "TztX-Bibigo-H1".toByteArray().map { it.toInt() }.toIntArray()
        // The switch reply echoes the key and ends with a result byte, which becomes the data: 0
        // or 1.
        assertEquals(0, MotorReceive.fromBytes(reply(9, *key, 0)).data)
        assertEquals(1, MotorReceive.fromBytes(reply(9, *key, 1)).data)
    }

    @Test
    fun dropsABadChecksumOrAShortFrame() {
        val frame = reply(6, 7)
        // Adding 1 to the last byte breaks only the checksum and leaves the rest of the frame well
        // formed.
        frame[frame.size - 1] = (frame.last() + 1).toByte()
        // A bad checksum and a three-byte frame both yield a default MotorReceive rather than an
        // exception.
        assertEquals(MotorReceive(), MotorReceive.fromBytes(frame))
        assertEquals(MotorReceive(), MotorReceive.fromBytes(byteArrayOf(0x6F, 0xFF.toByte(), 0x6E)))
    }
}
