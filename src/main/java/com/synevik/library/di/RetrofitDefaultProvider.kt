/*
 * Builds an OkHttpClient from the scope's Cache and domain repository only, leaving
 * createHttpClient's remaining parameters at their defaults.
 */
package com.synevik.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient

object RetrofitDefaultProvider : (Scope, DefinitionParameters) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : OkHttpClient = AppModule.HttpClientFactory.createHttpClient(cache = scope.get(), domainRepository = scope.get())
}
