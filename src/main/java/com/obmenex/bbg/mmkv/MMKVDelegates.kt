/*
 * Builds a property delegate over one SharedPreferences key: reads return the stored string or the
 * default, and writes go through apply, updating memory at once and disk later.
 */
package com.obmenex.bbg.mmkv

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 以 key 存取字符串的属性委托，赋值 null 时删除该 key
 */
fun SharedPreferences.mmkvString(key: String, default: String? = null): ReadWriteProperty<Any?, String?> =
    object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? = getString(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            if (value == null) edit().remove(key).apply() else edit().putString(key, value).apply()
        }
    }
