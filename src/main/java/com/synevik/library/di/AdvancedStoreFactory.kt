/*
 * Koin definition for ChatReadPolicy: it resolves the SharedPreferences qualified "advanced" and
 * the unqualified Gson from the scope and hands both to AdvancedStoreCreator, ignoring the
 * definition parameters.
 */
package com.synevik.library.di

import com.synevik.library.storage.options.ChatReadPolicy
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AdvancedStoreFactory : (Scope, DefinitionParameters) -> ChatReadPolicy {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatReadPolicy =
        AdvancedStoreCreator.invoke(
            sp = scope.get(named("advanced")),
            gson = scope.get()
        )
}
