package com.synevik.library.di

import com.synevik.library.data.socket.SocketRepository

object SessionModule {
    fun declareModule(module: s.c.c.i.a) {
        val creator = GsonServiceCreator
        val provider = GsonServiceProvider
        val options: s.c.c.e.e = module.e(false, false)
        // Registered with kind Single, so SocketRepository is built by the provider object here
        // rather than by the creator.
        s.c.c.i.b.a(module.a(), s.c.c.e.a<SocketRepository>(module.b(), SocketRepository::class, null, provider, s.c.c.e.d.Single, emptyList(), options))
    }
}
