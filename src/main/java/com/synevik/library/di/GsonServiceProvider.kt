/*
 * Koin definition for SocketRepository: it resolves the unqualified Gson from the scope and passes
 * it to GsonServiceCreator, ignoring the parameters.
 */
package com.synevik.library.di

import com.synevik.library.data.socket.SocketRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonServiceProvider : (Scope, DefinitionParameters) -> SocketRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): SocketRepository =
        GsonServiceCreator.invoke(scope.get())
}
