package com.synevik.library.di

import com.synevik.library.data.remote.interceptor.TokenInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Token interceptor needs the "auth" API plus domain, user and token storage, all resolved from
 * the scope.
 */
internal object AuthRepositoryProvider : (Scope, DefinitionParameters) -> TokenInterceptor {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : TokenInterceptor = TokenInterceptorFactory.create(
        authApi = scope.get(named("auth")),
        domainStorage = scope.get(),
        userStorage = scope.get(),
        tokenStorage = scope.get()
    )
}
