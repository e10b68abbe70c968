package com.synevik.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import q.c0

/**
 * Client built with the token interceptor, so requests through it carry token handling.
 */
internal object RetrofitProvider : (Scope, DefinitionParameters) -> c0 {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : c0 = HttpClientFactory.create(
        cache = scope.get(),
        domainStorage = scope.get(),
        tokenInterceptor = scope.get()
    )
}
