/*
 * Koin definition for DomainStorage that resolves the "secure" SharedPreferences, the same single
 * instance SecureStoreFactory gives to token storage, so both read the same file.
 */
package com.synevik.library.di

import com.synevik.library.storage.domain.DomainStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SecureSharedPrefsFactory : (Scope, DefinitionParameters) -> DomainStorage {
    override fun invoke(scope: Scope, params: DefinitionParameters): DomainStorage =
        SecureConfigCreator.invoke(
            sp = scope.get(named("secure"))
        )
}
