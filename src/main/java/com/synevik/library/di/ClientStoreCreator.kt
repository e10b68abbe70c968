/*
 * Builds a UserStorageImpl from the given SharedPreferences and Gson, with no Koin types, so it
 * can be called without a scope.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.storage.user.UserStorage
import com.synevik.library.storage.user.UserStorageImpl

object ClientStoreCreator : (SharedPreferences, Gson) -> UserStorage {
    override fun invoke(sp: SharedPreferences, gson: Gson): UserStorage = UserStorageImpl(
        sp,
        gson
    )
}
