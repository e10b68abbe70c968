/*
 * Builds the RatingApi through AppModule.KbApiFactory from a dependency resolved by type and the
 * "organization"-qualified one; the definition parameters are ignored.
 */
package com.synevik.library.di

import com.synevik.library.network.api.RatingApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object OrganizationServiceProvider : (Scope, DefinitionParameters) -> RatingApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : RatingApi = AppModule.KbApiFactory.invoke(
        scope.get(),
        scope.get(named("organization"))
    )
}
