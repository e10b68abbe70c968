/*
 * Reads an int stored as a number or string; a missing key, JSON null or non-integer text gives
 * null.
 */
package com.synevik.library.utils.android

import com.google.gson.JsonObject

internal fun JsonObject.getIntOrNull(key: String): Int? {
    val value = get(key)
    return value
        ?.takeIf {
            !it.isJsonNull
        }
        ?.asString
        ?.toIntOrNull()
}
