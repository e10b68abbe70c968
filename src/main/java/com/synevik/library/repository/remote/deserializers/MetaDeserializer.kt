/*
 * Deserializes an Event with a plain Gson instance, then copies a signature string from either a
 * lowercase or a capitalized key onto it.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.synevik.library.repository.models.socket.Event
import java.lang.reflect.Type

class MetaDeserializer : JsonDeserializer<Event> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Event {
        // A fresh Gson has no adapters registered, so this call does not re-enter this
        // deserializer.
        val event = Gson().fromJson<Event>(json, Event::class.java)

        val jsonObject = json.asJsonObject

        // When both spellings exist, the lowercase key wins.
        val signatureKey = if (jsonObject.has("signature")) {
            "signature"
        } else {
            "Signature"
        }

        if (jsonObject.has(signatureKey)) {
            val signatureElement = jsonObject.get(signatureKey)
            val signature = signatureElement.asString
            event.signature = signature
        }

        return event
    }
}
