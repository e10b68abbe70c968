/*
 * Builds a LinkPreviewLoader, not a cache, through AppModule.SocketFactory from the scope's
 * Android context and the "organization"-qualified dependency; the definition parameters are never
 * read.
 */
package com.synevik.library.di

import linkmenu.android.library.preview.LinkPreviewLoader
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object OrganizationCacheProvider : (Scope, DefinitionParameters) -> LinkPreviewLoader {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : LinkPreviewLoader = AppModule.SocketFactory.invoke(
        scope.androidContext(),
        scope.get(named("organization"))
    )
}
