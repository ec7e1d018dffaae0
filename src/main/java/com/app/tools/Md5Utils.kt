/*
 * Hashes a string's bytes in the given charset, UTF-8 by default, with MD5 and returns the digest
 * as upper-case hex.
 */
package com.app.tools

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

fun toHex(array: ByteArray): String {
    val sb = StringBuilder()
    for (i in array.indices) {
        // Masking to 0..255 and padding to two digits makes byte -1 give "FF" and byte 10 give
        // "0A".
        val value = array[i].toInt() and 0xFF
        var hex = Integer.toHexString(value)
        if (hex.length < 2) {
            hex = "0$hex"
        }
        sb.append(hex)
    }
    return sb.toString().uppercase(Locale.ENGLISH)
}

fun String.md5(charset: Charset = Charsets.UTF_8): String {
    val md = MessageDigest.getInstance("MD5")
    md.update(this.toByteArray(charset))
    val digest: ByteArray = md.digest(StringBuffer().toString().toByteArray(charset))
    return toHex(digest)
}
