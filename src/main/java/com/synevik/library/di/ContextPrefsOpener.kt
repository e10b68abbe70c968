/*
 * Opens a SharedPreferences file by name in MODE_PRIVATE, so only this app can read it; all four
 * prefs providers here use it.
 */
package com.synevik.library.di

import android.content.Context
import android.content.SharedPreferences

object ContextPrefsOpener : (Context, String) -> SharedPreferences {
    override fun invoke(context: Context, fileName: String): SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}
