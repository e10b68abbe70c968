/*
 * Registers SocketRepository as one shared instance in the given Koin module, built by
 * GsonServiceProvider when first requested.
 */
package com.synevik.library.di

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.synevik.library.data.socket.SocketRepository

object SessionModule {
    fun declareModule(module: Module) {
        val creator = GsonServiceCreator
        val provider = GsonServiceProvider
        module.single<SocketRepository>(definition = provider)
    }
}
