package com.synevik.library.di

import com.synevik.library.data.remote.api.KbApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Settings API over the "organization" client, sharing it with the organization chat API.
 */
internal object OrganizationServiceProvider : (Scope, DefinitionParameters) -> KbApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : KbApi = SettingsApiFactory.invoke(
        gson = scope.get(),
        retrofit = scope.get(named("organization"))
    )
}
