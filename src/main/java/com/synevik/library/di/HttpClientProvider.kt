/*
 * Supplies the OkHttp Cache, not a client, by passing the scope's Android context to
 * CacheProvider; the parameters go unused.
 */
package com.synevik.library.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import okhttp3.Cache

object HttpClientProvider : (Scope, DefinitionParameters) -> Cache {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : Cache = CacheProvider.invoke(scope.androidContext())
}
