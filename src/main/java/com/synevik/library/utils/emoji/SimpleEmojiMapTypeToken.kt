/*
 * Carries the generic type Map<String, String> so Gson can parse the emoticon JSON object.
 */
package com.synevik.library.utils.emoji

import com.google.gson.reflect.TypeToken

class SimpleEmojiMapTypeToken : TypeToken<Map<String, String>>()
