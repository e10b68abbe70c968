/*
 * Resolves emoji from text through a simple emoticon table, a map from each alias to its Emoji,
 * and a map from each emoji character to its Emoji. load must run first; it reads two JSON assets.
 * replaceEmojis then rewrites ":alias:" shortcodes by calling findEmoji for each one.
 */
package com.synevik.library.utils.emoji

import android.content.Context
import com.google.gson.GsonBuilder

object EmojiManager : EmojiTextBase() {

    private val aliasMap: MutableMap<String, Emoji> = hashMapOf()
    private val emojiMap: MutableMap<String, Emoji> = hashMapOf()
    private val emojiList: MutableList<Emoji> = mutableListOf()
    private val simpleEmojiLoader = SimpleEmojiLoader()

    fun load(context: Context) {
        simpleEmojiLoader.load(context)
        // The emoji list is parsed only while aliasMap is empty. A failure before aliasMap is
        // filled leaves it empty, so a later call tries again.
        if (aliasMap.isEmpty()) {
            try {
                val gson = GsonBuilder()
                .create()

                val json = context.assets
                        .open("emoticons/emoji.json")
                        .bufferedReader().use { it.readText() }

                emojiList.addAll(gson.fromJson(json, EmojiListTypeToken().type))

                // If two emoji share an alias or a character, the one later in the file wins.
                aliasMap.putAll(emojiList.flatMap { emoji -> emoji.aliases.map { it to emoji } })
                emojiMap.putAll(emojiList.map { it.emoji to it })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun findEmoji(input: String?): Emoji? {
        if (input != null) {
            val simpleEmoji = simpleEmojiLoader.findSimpleEmoji(input)
            if (simpleEmoji != null) {
                // A simple emoticon hit yields a fresh Emoji with only its character set, not one
                // of the loaded entries.
                return Emoji().apply { emoji = simpleEmoji }
            }
            return aliasMap[input]
                    ?: aliasMap[""]
                    ?: emojiMap[input]
                    ?: emojiMap[""] ?: run {
                // As a last resort, the first ":alias:" shortcode anywhere in the input is looked
                // up by its alias.
                val matcher = emojiPattern.matcher(input)
                val emoji: Emoji? = if (matcher.find()) {
                    aliasMap[matcher.group(1) ?: ""]
                } else {
                    null
                }
                emoji ?: null
            }
        }
        return null
    }

    fun containsEmoji(input: String?): Boolean {
        return input != null && findEmoji(input) != null
    }

    fun replaceEmojis(input: String?): String? {
        if (input == null) {
            return null
        }
        // Example: "hi :nosuch:" becomes "hi " when findEmoji finds nothing for "nosuch".
        return emojiPattern
                .toRegex()
                .replace(input) { matchResult ->
                    findEmoji(matchResult.groups[1]?.value)?.emoji ?: ""
                }
    }
}
