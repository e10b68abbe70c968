/*
 * Koin definition that opens the private file "hc.sdk.settings", bound as "settings"; it is a
 * different file from "hc.sdk.settings.a", which backs "advanced".
 */
package com.synevik.library.di

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsPrefsProvider : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, params: DefinitionParameters): SharedPreferences =
        ContextPrefsOpener.invoke(scope.androidContext(), "hc.sdk.settings")
}
