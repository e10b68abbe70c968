package com.synevik.library.di

import com.synevik.library.data.remote.interceptor.AuthInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import q.c0

/**
 * Client built with an AuthInterceptor instead of the token interceptor; it shares the cache and
 * domain storage.
 */
internal object RetrofitWithAuthProvider : (Scope, DefinitionParameters) -> c0 {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : c0 = HttpClientFactory.create(
        cache = scope.get(),
        domainStorage = scope.get(),
        authInterceptor = AuthInterceptor(scope.get())
    )
}
