/*
 * Reads the emoticons/simple_emoji.json asset, a JSON object of string keys to string values, into
 * a map that findSimpleEmoji queries by exact key.
 */
package com.synevik.library.utils.emoji

import android.content.Context
import com.google.gson.GsonBuilder

class SimpleEmojiLoader {

    private val emoticons: MutableMap<String, String> = mutableMapOf()

    /**
     * No exception is caught here. Each call merges the file again, overwriting equal keys.
     */
    fun load(context: Context) {
        val gson = GsonBuilder()
                .create()

        val json = context.assets
                .open("emoticons/simple_emoji.json")
                .bufferedReader().use { it.readText() }
        emoticons.putAll(gson.fromJson(json, SimpleEmojiMapTypeToken().type))
    }

    fun findSimpleEmoji(text: String): String? {
        return emoticons[text]
    }
}
