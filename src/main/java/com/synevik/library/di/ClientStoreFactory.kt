/*
 * Koin definition for UserStorage: it pulls the "client" SharedPreferences and the unqualified
 * Gson from the scope into ClientStoreCreator; the definition parameters are unused.
 */
package com.synevik.library.di

import com.synevik.library.storage.user.UserStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ClientStoreFactory : (Scope, DefinitionParameters) -> UserStorage {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserStorage =
        ClientStoreCreator.invoke(
            sp = scope.get(named("client")),
            gson = scope.get()
        )
}
