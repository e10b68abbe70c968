/*
 * Builds an OkHttpClient like RetrofitDefaultProvider but also passes a tokenInterceptor; all
 * three arguments are resolved by type from the scope.
 */
package com.synevik.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient

object RetrofitProvider : (Scope, DefinitionParameters) -> OkHttpClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : OkHttpClient = AppModule.HttpClientFactory.createHttpClient(
        cache = scope.get(),
        domainRepository = scope.get(),
        tokenInterceptor = scope.get()
    )
}
