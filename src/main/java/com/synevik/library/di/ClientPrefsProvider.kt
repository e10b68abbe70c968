/*
 * Koin definition that opens the private SharedPreferences file "hc.sdk.client" from the scope's
 * Android context, bound under the "client" qualifier by StorageModule.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClientPrefsProvider : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, params: DefinitionParameters): SharedPreferences =
        ContextPrefsOpener.invoke(scope.androidContext(), "hc.sdk.client")
}
