/*
 * Encodes motor commands as byte frames laid out as in the comment on buildPacket, with a
 * big-endian length and code and a one-byte additive checksum. A stage upload goes through
 * buildPackets: splitStages cuts the list into chunks of stageLimit stages, buildStagePacket
 * frames each chunk, and fixed code 3 frames go before and after them. stageLimit is shared
 * mutable state, read each time splitStages runs without an explicit limit.
 */
package com.obmenex.bbg.device.doudou

import com.app.tools.AppLogger
import com.obmenex.bbg.entity.MotorStage

object MotorProtocol {

    @JvmField
    var stageLimit = 70

    val idlePacket = buildPacket(0, 3, byteArrayOf(0, 0, 0, 0, 0))


    // Frame: 6F FF, type, length (2 bytes), code (2 bytes), data, checksum
    fun buildPacket(type: Byte, code: Int, data: ByteArray = ByteArray(0)): ByteArray {
        // msgLen covers the two code bytes plus the payload, and six more bytes hold the start,
        // type, length and checksum; a 1-byte payload gives msgLen 3 and a 9-byte frame.
        val msgLen = data.size + 2
        val packet = ByteArray(msgLen + 6)

        packet[0] = 0x6F
        packet[1] = 0xFF.toByte()

        packet[2] = type

        packet[3] = (msgLen shr 8).toByte()
        packet[4] = (msgLen and 0xFF).toByte()

        packet[5] = (code shr 8).toByte()
        packet[6] = (code and 0xFF).toByte()

        data.copyInto(packet, destinationOffset = 7)

        packet[packet.lastIndex] = checksum(packet.copyOfRange(0, packet.lastIndex))
        return packet
    }

    fun buildStagePacket(index: Int, stages: List<MotorStage>): ByteArray {
        // Writes the same frame layout by hand with code 3, and a payload of the chunk index, a
        // 2-byte stage count and 3 bytes per stage, so 25 stages give msgLen 80 and an 86-byte
        // frame.
        val data = ByteArray(stages.size * 3 + 5 + 5 + 1)

        data[0] = 0x6F
        data[1] = 0xFF.toByte()

        data[2] = 0x00

        val msgLen = stages.size * 3 + 5

        data[3] = (msgLen shr 8).toByte()
        data[4] = (msgLen and 0xFF).toByte()

        data[5] = (0x0003 shr 8).toByte()
        data[6] = (0x0003 and 0xFF).toByte()

        data[7] = index.toByte()

        data[8] = (stages.size shr 8).toByte()
        data[9] = (stages.size and 0xFF).toByte()

        var pos = 10

        // Each stage: duration (1 byte), level (2 bytes)
        for (stage in stages) {
            data[pos++] = stage.durationSec.toByte()
            data[pos++] = (stage.getLevelInt() shr 8).toByte()
            data[pos++] = (stage.getLevelInt() and 0xFF).toByte()
        }

        data[data.lastIndex] = checksum(data.copyOfRange(0, data.lastIndex))
        return data
    }


    fun buildPackets(stages: List<MotorStage>): List<ByteArray> {
        val totalStages = stages.size
        val chunks = splitStages(stages)
        val list = arrayListOf<ByteArray>()
        list.add(idlePacket)
        list.add(buildHeaderPacket(chunks.size, totalStages))
        val split = arrayListOf<Int>()
        chunks.forEachIndexed { index, chunk ->
            split.add(chunk.size)
            list.add(buildStagePacket(index + 1, chunk))
        }
        AppLogger.log(MotorProtocol.javaClass.simpleName, "$split")
        list.add(buildFooterPacket(chunks.size, totalStages))
        return list
    }

    fun buildHeaderPacket(chunkCount: Int, totalStages: Int): ByteArray {
        return buildPacket(
            0,
            3,
            byteArrayOf()
        )
    }

    fun buildFooterPacket(chunkCount: Int, totalStages: Int): ByteArray {
        return buildPacket(
            0,
            3,
            byteArrayOf()
        )
    }

    /**
     * Unsigned bytes are summed and the low 8 bits kept, e.g. 0x6F + 0xFF = 0x16E gives 0x6E.
     */
    fun checksum(bytes: ByteArray): Byte {
        var sum = 0
        for (b in bytes) sum += b.toInt() and 0xFF
        return (sum % 256).toByte()
    }

    fun setStageLimit(limit: Int) {
        stageLimit = limit
    }

    // Tops up the last chunk to perPacket stages by moving stages from the one before it
    fun splitStages(stages: List<MotorStage>, limit: Int = stageLimit, perPacket: Int = 25): List<List<MotorStage>> {
        // For example, 80 stages at limit 70 give chunks of 70 and 10; 15 are missing, so the last
        // 15 of the first chunk move over in order, giving 55 and 25.
        val chunks = stages.chunked(limit).toMutableList()

        if (chunks.size <= 1) return chunks

        val last = chunks[chunks.size - 1]
        val missing = perPacket - last.size

        if (missing <= 0) return chunks

        val preLast = chunks[chunks.size - 2].toMutableList()

        val newLast = last.toMutableList()
        val moved = mutableListOf<MotorStage>()

        // The previous chunk must hold at least missing stages, or else removeLast throws
        // NoSuchElementException.
        repeat(missing) {
            moved.add(0, preLast.removeLast())
        }

        newLast.addAll(0, moved)
        chunks[chunks.size - 2] = preLast
        chunks[chunks.size - 1] = newLast

        return chunks
    }
}
