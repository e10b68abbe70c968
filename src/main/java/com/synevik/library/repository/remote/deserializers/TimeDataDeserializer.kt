/*
 * Converts a JSON time value into a TimeData in milliseconds, trying whole seconds, then seconds
 * with three decimal places, then date strings in three formats.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.utils.android.DateUtils
import java.lang.reflect.Type

class TimeDataDeserializer : JsonDeserializer<TimeData> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TimeData {
        val timeData = TimeData()

        // JSON null yields zero milliseconds.
        if (json.isJsonNull) return timeData

        val rawTime = json.asString

        // Whole seconds are scaled: "1700000000" becomes 1700000000000.
        val parsedTime = rawTime
            .toLongOrNull()?.times(1000)

        when {
            parsedTime != null -> timeData.timeMilliseconds = parsedTime
            "\\d{10}\\.\\d{3}".toRegex().matches(rawTime) -> {
                timeData.timeMilliseconds = rawTime
                    .replace(".", "")
                    .toLongOrNull() ?: 0
            }
            else -> {
                timeData.timeMilliseconds = DateUtils.parseToMilliseconds(rawTime,
                    "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"
                )
            }
        }

        return timeData
    }
}
