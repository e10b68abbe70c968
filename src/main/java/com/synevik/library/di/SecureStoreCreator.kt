/*
 * Builds a SharedPrefsTokenStorage from the given SharedPreferences and Gson and returns it typed
 * as the TokenStorage interface.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.session.storage.SharedPrefsTokenStorage
import com.synevik.library.session.storage.TokenStorage

object SecureStoreCreator : (SharedPreferences, Gson) -> TokenStorage {
    override fun invoke(sp: SharedPreferences, gson: Gson): TokenStorage = SharedPrefsTokenStorage(
        sp,
        gson
    )
}
