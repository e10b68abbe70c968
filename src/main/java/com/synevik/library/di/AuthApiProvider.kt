/*
 * Builds the AuthApi through AppModule.SettingsApiFactory from one dependency resolved by type and
 * one qualified "auth"; the definition parameters go unused.
 */
package com.synevik.library.di

import com.synevik.library.network.api.AuthApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AuthApiProvider : (Scope, DefinitionParameters) -> AuthApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : AuthApi = AppModule.SettingsApiFactory.invoke(
        scope.get(),
        scope.get(named("auth"))
    )
}
