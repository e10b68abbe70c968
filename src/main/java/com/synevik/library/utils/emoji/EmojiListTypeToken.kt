/*
 * Carries the generic type List<Emoji> so Gson can parse the emoji JSON array.
 */
package com.synevik.library.utils.emoji

import com.google.gson.reflect.TypeToken

class EmojiListTypeToken : TypeToken<List<Emoji>>()
