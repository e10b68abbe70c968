/*
 * Builds an OkHttpClient from the scope's Cache and domain repository plus an AuthInterceptor.
 */
package com.synevik.library.di

import com.synevik.library.data.remote.interceptor.AuthInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient

object RetrofitWithAuthProvider : (Scope, DefinitionParameters) -> OkHttpClient {
    /**
     * Each call creates a new AuthInterceptor, wrapping whatever scope.get() resolves for its
     * constructor's parameter type.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : OkHttpClient = AppModule.HttpClientFactory.createHttpClient(
        cache = scope.get(),
        domainRepository = scope.get(),
        interceptor = AuthInterceptor(scope.get())
    )
}
