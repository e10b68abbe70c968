/*
 * Reads the read-on-open flag from SharedPreferences. This class writes nothing, and an absent key
 * reads as true.
 */
package com.synevik.library.storage.options

import android.content.SharedPreferences
import com.google.gson.Gson

class ChatReadPolicyImpl(private val sp: SharedPreferences, gson: Gson) :
    ChatReadPolicy {

    override fun isReadChatOnOpen(): Boolean {
        return sp.getBoolean(READ_CHAT, true)
    }

    companion object {
        private const val READ_CHAT = "shouldReadChatOnOpen"
    }
}
