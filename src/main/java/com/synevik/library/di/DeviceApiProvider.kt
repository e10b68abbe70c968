/*
 * Builds the "device" ChatApi through AppModule.RemoteApiFactory from a dependency resolved by
 * type and the "device"-qualified one; the parameters are ignored.
 */
package com.synevik.library.di

import com.synevik.library.network.api.ChatApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object DeviceApiProvider : (Scope, DefinitionParameters) -> ChatApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : ChatApi = AppModule.RemoteApiFactory.invoke(
        scope.get(),
        scope.get(named("device"))
    )
}
