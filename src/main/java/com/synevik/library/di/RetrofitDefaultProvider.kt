package com.synevik.library.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import q.c0

/**
 * Client with only cache and domain storage, no interceptor for tokens or auth.
 */
internal object RetrofitDefaultProvider : (Scope, DefinitionParameters) -> c0 {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : c0 = HttpClientFactory.create(cache = scope.get(), domainStorage = scope.get())
}
