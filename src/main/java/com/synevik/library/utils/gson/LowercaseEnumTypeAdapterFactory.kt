/*
 * Gson factory that reads and writes enums by the lowercase form of each constant's toString. It
 * uses Locale.US so the casing does not depend on the device locale.
 */
package com.synevik.library.utils.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.reflect.TypeToken
import java.util.Locale

class LowercaseEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType

        // Returning null lets Gson fall back to another factory for non-enum types.
        if (rawType == null || !rawType.isEnum) {
            return null
        }

        // If two constants lowercase to the same string, toMap keeps the later one.
        val lowercaseToEnum: Map<String, Any?> = rawType.enumConstants?.map { toLowerName(it) to it }
            ?.toMap()
            ?: emptyMap()

        return object : TypeAdapter<T>() {

            override fun read(reader: JsonReader): T? {
                return if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    null
                } else {
                    // A string that matches no constant gives null rather than an error.
                    lowercaseToEnum[reader.nextString()] as T?
                }
            }

            override fun write(out: JsonWriter, value: T?) {
                out.value(value?.let { toLowerName(it) })
            }
        }
    }

    private fun toLowerName(value: Any?): String {
        return value.toString().lowercase(Locale.US)
    }
}
