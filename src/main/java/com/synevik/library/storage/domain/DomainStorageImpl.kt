/*
 * Keeps the domain under one SharedPreferences key and returns null when it was never stored.
 */
package com.synevik.library.storage.domain

import android.content.SharedPreferences

class DomainStorageImpl(
    private val sp: SharedPreferences,
) :  DomainStorage {

    override fun setDomain(domain: String?) {
        // A null value removes the key, so getDomain then returns null.
        sp.edit().putString(KEY_DOMAIN, domain).apply()
    }

    override fun getDomain(): String? {
        return sp.getString(KEY_DOMAIN, null)
    }

    companion object {
        private const val KEY_DOMAIN = "domain"
    }
}
