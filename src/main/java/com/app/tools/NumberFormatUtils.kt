package com.app.tools

import java.text.DecimalFormat

object NumberFormatUtils {
private val oneDecimalFormat = DecimalFormat("######0.0")
private val twoDecimalFormat = DecimalFormat("######0.00")

/**
 * decimalPlaces 1 uses one decimal and any other value uses two; null gives "0.0" or "0.00", and
 * 3.456 with 2 gives "3.46".
 */
fun formatNumber(value: Double?, decimalPlaces: Int): String {
    return value?.let {
        val format = if (decimalPlaces == 1) oneDecimalFormat else twoDecimalFormat
        format.format(it)
    } ?: if (decimalPlaces == 1) "0.0" else "0.00"
}
}
