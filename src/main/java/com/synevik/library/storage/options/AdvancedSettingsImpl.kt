/*
 * Stores chat feature settings in one SharedPreferences file, with three booleans stored directly
 * and two objects stored as Gson JSON strings. Writes use apply, so reads in the same process see
 * them at once.
 */
package com.synevik.library.storage.options

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.options.HCOptions
import com.synevik.library.repository.models.remote.application.AppAttributes

class AdvancedSettingsImpl(
    private val sp: SharedPreferences,
    private val gson: Gson
) : AdvancedSettings {

    /**
     * A missing key gives null json, which Gson turns into null. Malformed JSON is caught and
     * printed, and also yields null.
     */
    override fun getOptions(): HCOptions? {
        val json = sp.getString(OPTIONS_DATA, null)


        return try {
            gson.fromJson(json, HCOptions::class.java)
        } catch (err: Exception) {
            err.printStackTrace()
            null
        }
    }


    override fun setAttachments(value: Boolean) {
        sp.edit().putBoolean(ATTACHMENTS, value).apply()
    }

    override fun setChatRating(value: Boolean) {
        sp.edit().putBoolean(CHAT_RATING, value).apply()
    }

    override fun clear() {
        // Removes every key in this preferences file, not only the five listed below.
        sp.edit().clear().apply()
    }

    override fun isBranding(): Boolean = sp.getBoolean(BRANDING, false)

    override fun isAttachments(): Boolean {
        return sp.getBoolean(ATTACHMENTS, false)
    }

    /**
     * Defaults to true when never set, while branding and attachments default to false.
     */
    override fun isChatRating(): Boolean = sp.getBoolean(CHAT_RATING, true)

    override fun setOptions(options: HCOptions?) {
        // A null argument keeps the previously stored options, unlike setAppAttributes, which
        // removes its entry on null.
        if (options == null)
            return

        sp.edit().putString(OPTIONS_DATA, gson.toJson(options)).apply()
    }

    override fun setAppAttributes(attributes: AppAttributes?) {
        if (attributes == null)
            sp.edit().remove(APPLICATION_DATA).apply()
        else
            sp.edit().putString(APPLICATION_DATA, gson.toJson(attributes)).apply()
    }

    override fun setBranding(value: Boolean) {
        sp.edit().putBoolean(BRANDING, value).apply()
    }

    companion object {
        private const val OPTIONS_DATA = "options_data"
        private const val APPLICATION_DATA = "application_data"
        private const val BRANDING = "branding"
        private const val ATTACHMENTS = "attachments"
        private const val CHAT_RATING = "chat_rating"
    }
}
