package com.obmenex.bbg.entity

data class MotorReceive(
    var cmd16Str: String?= null,
    val oid: Int = -1,
    val status: Int = -1,
    var data: Any? = null,
) {
    companion object {
        // Parses a motor frame: byte 6 is the command id, the second-to-last byte the status.
        fun fromBytes(b: ByteArray): MotorReceive {
            // Any failure, such as a frame too short for the indexes read, yields a default
            // MotorReceive with oid and status -1 and null data.
            try {
                // The last byte is the sum of the others; a frame failing it is dropped like a short one.
                if (b.last() != b.copyOfRange(0, b.size - 1).sumOf { it.toInt() and 0xff }.toByte()) return MotorReceive()
                val msg16 = b.joinToString(separator = " ") { "%02X".format(it) }
                // oid and status are read without masking, so bytes from 0x80 up come out
                // negative.
                val result = MotorReceive(msg16, b[6].toInt(), b[b.size - 2].toInt())
                val data = when(b[6].toInt()) {
                    // Speed is big-endian over bytes 8 and 9, e.g. 0x01 0x2C gives 300.
                    1 -> MotorStatus((b[7].toInt() and 0xff), (b[8].toInt() and 0xff shl 8) or (b[9].toInt() and 0xff), (b[10].toInt() and 0xff), (b[11].toInt() and 0xff), (b[12].toInt() and 0xff), (b[13].toInt() and 0xff))
                    // Values outside 0..20 give null data.
                    6 -> (b[7].toInt() and 0xff).let { if(it in 0..20) it else null }
                    7 -> MotorVersion("%02X".format(b[7]), "%02X".format(b[8])+"%02X".format(b[9]))
                    // Frames shorter than 22 bytes give -1 here.
                    9 -> runCatching { b[21].toInt() and 0xff}.getOrNull() ?: -1
                    else -> null
                }

                result.data = data
                return result
            }catch (e:Throwable){
                return MotorReceive()
            }
        }
    }
}
