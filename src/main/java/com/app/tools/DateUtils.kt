/*
 * Converts between date strings and millisecond timestamps in the device's default locale;
 * formatting reuses one SimpleDateFormat per pattern from formatCache, while parsing builds a new
 * one each call.
 */
package com.app.tools

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

object DateUtils {
private val formatCache = HashMap<String, DateFormat>()
private val calendar = Calendar.getInstance()
/**
 * 解析时间字符串，自定义时间格式
 */
@SuppressLint("SimpleDateFormat")
fun parseDate(parseTime: String, pattern: String): Long {
    // A parse failure or a null parse result gives 0 rather than an exception.
    return try {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        val parse = format.parse(parseTime)
        parse?.time ?: 0
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

/**
 * Returns the 24-hour clock hour, 0 to 23.
 */
fun Calendar.getHourOfDay(): Int {
    return this.get(Calendar.HOUR_OF_DAY)
}

/**
 * 时间戳转换为指定格式的字符串
 */
fun fmtTimeStamp(timeStamp: Long, formatPattern: String): String {
    return Date(timeStamp).fmtDate(formatPattern)
}


fun Date.fmtDate(formatPattern: String): String {
    val sdf = formatCache.getOrPut(formatPattern) {
        SimpleDateFormat(formatPattern, Locale.getDefault())
    }
    return sdf.format(this)
}
}
