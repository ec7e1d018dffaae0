/*
 * Serializes any object to JSON through one shared Gson instance.
 */
package com.app.tools

import com.google.gson.Gson

object JsonUtils {
val gson = Gson()
fun toJson(obj: Any): String {
    return gson.toJson(obj)
}
}
