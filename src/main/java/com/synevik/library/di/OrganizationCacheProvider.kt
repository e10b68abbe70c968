package com.synevik.library.di

import k.f.a.g.b
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Uses the Android context plus the "organization" client.
 */
internal object OrganizationCacheProvider : (Scope, DefinitionParameters) -> b {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : b = KbServiceFactory.invoke(
        context = scope.androidContext(),
        retrofit = scope.get(named("organization"))
    )
}
