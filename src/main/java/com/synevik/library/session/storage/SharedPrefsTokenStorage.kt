/*
 * Persists access and refresh tokens in SharedPreferences as Gson JSON, each keyed by a prefix
 * plus a user name. Every token save also records that name as the last user. The token getters
 * read only the last user's entries, so whichever account saved last is the one returned. The
 * Firebase token and registration data live under fixed keys shared by all users.
 */
package com.synevik.library.session.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.repository.models.local.InitModel

class SharedPrefsTokenStorage(
    private val sp: SharedPreferences,
    private val gson: Gson
) : TokenStorage {

    override val token: AccessToken?
        get() = readToken(KEY_TOKEN_PREFIX)
    override val refreshToken: AccessToken?
        get() = readToken(KEY_REFRESH_TOKEN_PREFIX)

    override val firebaseToken: String?
        get() = sp.getString(KEY_FIREBASE_TOKEN, null)

    /**
     * With no stored value Gson returns null; saving a null model stores the JSON "null", which
     * also reads back as null.
     */
    override val registrationData: InitModel?
        get() = gson.fromJson(
            sp.getString(KEY_REGISTRATION_DATA, null),
            InitModel::class.java
        )

    private fun readToken(prefix: String): AccessToken? {
        val user = readLastUser() ?: return null
        val token = sp.getString("$prefix$user", null) ?: return null
        return gson.fromJson(token, AccessToken::class.java)
    }

    private fun readLastUser() = sp.getString(KEY_LAST_USER, null)

    /**
     * The domain argument is used as the user part of the key.
     */
    fun clearToken(domain: String) {
        removeKey(domain, KEY_TOKEN_PREFIX)
    }

    override fun saveToken(domain: String, token: AccessToken) {
        storeToken(domain, KEY_TOKEN_PREFIX, token)
    }

    override fun saveFirebaseToken(token: String) {
        sp.edit().putString(KEY_FIREBASE_TOKEN, token).apply()
    }

    override fun saveRegistrationData(model: InitModel?) {
        sp.edit().putString(KEY_REGISTRATION_DATA, gson.toJson(model)).apply()
    }

    /**
     * A null user falls back to the last user; the refresh token is removed too, unlike clear,
     * which drops only the access token.
     */
    override fun removeUser(user: String?) {
        val userName = user ?: readLastUser()
        try {
            sp.edit()
                .remove(KEY_LAST_USER)
                .remove(KEY_USER_EMAIL)
                .remove("$KEY_TOKEN_PREFIX$userName")
                .remove("$KEY_REFRESH_TOKEN_PREFIX$userName")
                .apply()
        } catch (e: Exception) {
            /*no-op*/
        }
    }

    override fun clear() {
        val userName = readLastUser() ?: return
        clearToken(userName)
    }

    override fun saveRefreshToken(user: String?, token: AccessToken) {
        val userName = user ?: readLastUser()
        userName?.let { storeToken(it, KEY_REFRESH_TOKEN_PREFIX, token) }
    }

    private fun storeToken(user: String, prefix: String, token: AccessToken) {
        // Stamps the owner into a token that lacks one, changing the passed object before it is
        // serialized.
        if (token.user.isNullOrBlank()) {
            token.user = user
        }
        val editor = sp.edit()
        // For example, user "ann" with the access prefix gives the key key_token_ann.
        editor.putString("$prefix$user", gson.toJson(token))
        editor.putString(KEY_LAST_USER, user)
        editor.apply()
    }

    private fun removeKey(user: String, prefix: String) {
        sp.edit().remove("$prefix$user").apply()
    }

    companion object {
        private const val KEY_TOKEN_PREFIX = "key_token_"
        private const val KEY_REFRESH_TOKEN_PREFIX = "key_refresh_token_"
        private const val KEY_FIREBASE_TOKEN = "firebase_key_token"
        private const val KEY_REGISTRATION_DATA = "registration_data"
        private const val KEY_LAST_USER = "last_user"
        private const val KEY_USER_EMAIL = "user_email"
    }
}
