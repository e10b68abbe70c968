/*
 * Constructs a SocketRepository around the given Gson instance, with no Koin dependency.
 */
package com.synevik.library.di

import com.google.gson.Gson
import com.synevik.library.data.socket.SocketRepository

object GsonServiceCreator : (Gson) -> SocketRepository {
    override fun invoke(gson: Gson): SocketRepository  = SocketRepository(gson)
}
