/*
 * Builds a ChatReadPolicyImpl from the given SharedPreferences and Gson; it takes no Koin types,
 * so it can be called without a scope.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.storage.options.ChatReadPolicyImpl

object AdvancedStoreCreator : (SharedPreferences, Gson) -> ChatReadPolicy {
    override fun invoke(sp: SharedPreferences, gson: Gson): ChatReadPolicy = ChatReadPolicyImpl(
        sp,
        gson
    )
}
