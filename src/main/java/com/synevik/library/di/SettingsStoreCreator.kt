/*
 * Builds an AdvancedSettingsImpl from the given SharedPreferences and Gson; it is fed the
 * "settings" prefs, while the "advanced" prefs go to ChatReadPolicy.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.AdvancedSettingsImpl

object SettingsStoreCreator : (SharedPreferences, Gson) -> AdvancedSettings {
    override fun invoke(sp: SharedPreferences, gson: Gson): AdvancedSettings = AdvancedSettingsImpl(
        sp,
        gson
    )
}
