/*
 * Turns a message JSON object into an NMessage: a per-call Gson with the time adapter parses the
 * whole object, then the techData, file and attachments entries are reparsed into their own types
 * and a broadcast is assembled from flat fields. Each later step overwrites a field of the item
 * that the first parse produced.
 */
package com.synevik.library.repository.remote.deserializers

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.synevik.library.repository.models.remote.messages.NBroadcast
import com.synevik.library.repository.models.remote.messages.NFile
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.remote.messages.NMessageAttachment
import com.synevik.library.repository.models.remote.messages.NTechData
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.utils.android.getIntOrNull
import java.lang.reflect.Type

class NMessageItemDeserializer : JsonDeserializer<NMessage> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NMessage {
        // Registering TimeDataDeserializer routes every TimeData inside the message through it;
        // the builder is rebuilt on each call.
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
        val gson = gsonBuilder.create()

        val item = gson.fromJson<NMessage>(json, NMessage::class.java)
        val jsonObject = json.asJsonObject

        if (jsonObject.has("techData")) {
            val techDataElement = jsonObject.get("techData")
            // Array-valued entries, such as an empty list, are skipped, and the field keeps what
            // the first parse gave it.
            if (!techDataElement.isJsonArray) {
                item.techDataInfo = gson.fromJson<NTechData>(techDataElement, NTechData::class.java)
            }
        }

        if (jsonObject.has("file")) {
            val fileElement = jsonObject.get("file")
            if (!fileElement.isJsonArray) {
                item.fileData = gson.fromJson<NFile>(fileElement, NFile::class.java)
            }
        }

        // A nested broadcast object takes precedence; otherwise a flat broadcastId triggers
        // building one, e.g. broadcastId 7 with no broadcastType gives id 7 and type 0.
        if (!jsonObject.has("broadcast") && jsonObject.has("broadcastId")) {
            try {
                item.broadcast = NBroadcast(
                    id = jsonObject.getIntOrNull("broadcastId") ?: 0,
                    type = jsonObject.getIntOrNull("broadcastType") ?: 0,
                    sendingType = jsonObject.getIntOrNull("broadcastSendingType") ?: 0,
                    broadcastChat = jsonObject.getIntOrNull("broadcastChat") ?: 0
                )
            } catch (e: Exception) {
                // A failure here leaves broadcast as the first parse set it and only prints the
                // trace.
                e.printStackTrace()
            }
        }

        if (jsonObject.has("attachments")) {
            val attachmentElement = jsonObject.get("attachments")
            if (!attachmentElement.isJsonArray) {
                item.attachmentsData = gson.fromJson<NMessageAttachment>(attachmentElement, NMessageAttachment::class.java)
            }
        }

        return item
    }
}
