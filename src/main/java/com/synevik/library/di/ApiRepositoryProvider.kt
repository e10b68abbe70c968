/*
 * Resolves three qualified APIs from a Koin scope and hands them to ApiRepositoryFactory, ignoring
 * the definition parameters.
 */
package com.synevik.library.di

import com.synevik.library.repository.remote.RemoteRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ApiRepositoryProvider : (Scope, DefinitionParameters) -> RemoteRepository {
    /**
     * The "organization" ChatApi fills the apiProduct slot, and each qualifier needs a matching
     * definition in the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : RemoteRepository = ApiRepositoryFactory.invoke(
        apiDevice = scope.get(named("device")),
        apiProduct = scope.get(named("organization")),
        apiKb = scope.get(named("kb"))
    )
}
