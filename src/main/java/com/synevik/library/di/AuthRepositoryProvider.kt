/*
 * Produces a TokenInterceptor2, not a repository, by handing the "auth"-qualified API and three
 * repositories resolved by type to AppModule.ApiRepositoryFactory2.createApiRepository, ignoring
 * the definition parameters.
 */
package com.synevik.library.di

import com.synevik.library.data.remote.interceptor.TokenInterceptor2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AuthRepositoryProvider : (Scope, DefinitionParameters) -> TokenInterceptor2 {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : TokenInterceptor2 = AppModule.ApiRepositoryFactory2.createApiRepository(
        api = scope.get(named("auth")),
        domainRepository = scope.get(),
        customerRepository = scope.get(),
        secureRepository = scope.get()
    )
}
