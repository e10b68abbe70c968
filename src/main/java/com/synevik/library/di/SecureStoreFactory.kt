/*
 * Koin definition for TokenStorage: it takes the "secure" SharedPreferences, which SpPrefsProvider
 * opens from the file "hc.sdk.sp", plus the unqualified Gson, and delegates to SecureStoreCreator.
 */
package com.synevik.library.di

import com.synevik.library.session.storage.TokenStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SecureStoreFactory : (Scope, DefinitionParameters) -> TokenStorage {
    override fun invoke(scope: Scope, params: DefinitionParameters): TokenStorage =
        SecureStoreCreator.invoke(
            sp = scope.get(named("secure")),
            gson = scope.get()
        )
}
