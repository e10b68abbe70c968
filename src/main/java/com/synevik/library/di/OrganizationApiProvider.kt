/*
 * Builds a ChatApi through AppModule.RemoteApiFactory from a dependency resolved by type and the
 * "organization"-qualified one, matching DeviceApiProvider except for the qualifier.
 */
package com.synevik.library.di

import com.synevik.library.network.api.ChatApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object OrganizationApiProvider : (Scope, DefinitionParameters) -> ChatApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : ChatApi = AppModule.RemoteApiFactory.invoke(
        scope.get(),
        scope.get(named("organization"))
    )
}
