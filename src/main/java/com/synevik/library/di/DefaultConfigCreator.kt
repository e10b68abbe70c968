/*
 * Creates a new ChatSessionStoreImpl with no arguments, so it needs no Android context,
 * preferences or Gson.
 */
package com.synevik.library.di

import com.synevik.library.storage.chatsession.ChatSessionStore
import com.synevik.library.storage.chatsession.ChatSessionStoreImpl

object DefaultConfigCreator : () -> ChatSessionStore {
    override fun invoke(): ChatSessionStore = ChatSessionStoreImpl()
}
