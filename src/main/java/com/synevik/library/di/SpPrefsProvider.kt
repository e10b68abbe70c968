/*
 * Koin definition that opens the private file "hc.sdk.sp"; StorageModule binds it as "secure", so
 * both TokenStorage and DomainStorage share this instance.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpPrefsProvider : (Scope, DefinitionParameters) -> SharedPreferences {
    override fun invoke(scope: Scope, params: DefinitionParameters): SharedPreferences =
        ContextPrefsOpener.invoke(scope.androidContext(), "hc.sdk.sp")
}
