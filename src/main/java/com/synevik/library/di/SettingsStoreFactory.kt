/*
 * Koin definition for AdvancedSettings: it resolves the SharedPreferences qualified "settings"
 * (file "hc.sdk.settings") and the unqualified Gson, then delegates to SettingsStoreCreator; the
 * parameters are unused.
 */
package com.synevik.library.di

import com.synevik.library.storage.options.AdvancedSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SettingsStoreFactory : (Scope, DefinitionParameters) -> AdvancedSettings {
    override fun invoke(scope: Scope, params: DefinitionParameters): AdvancedSettings =
        SettingsStoreCreator.invoke(
            sp = scope.get(named("settings")),
            gson = scope.get()
        )
}
