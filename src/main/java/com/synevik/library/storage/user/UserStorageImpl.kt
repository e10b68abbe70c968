/*
 * Persists user, device and last-chat data in one SharedPreferences file. Nullable integers are
 * stored with -1 meaning absent, and the user object is stored as Gson JSON. setDeviceId also
 * records whether the id changed, which getDeviceInfo reports. clear keeps device data unless
 * asked to wipe everything.
 */
package com.synevik.library.storage.user

import android.content.SharedPreferences
import com.google.gson.Gson
import com.synevik.library.core.models.user.HCUser

class UserStorageImpl(private val sp: SharedPreferences, private val gson: Gson) :
    UserStorage {
    override fun saveUser(user: HCUser?) {
        // A null user is ignored, so the stored user stays until clear.
        if (user == null) return

        sp.edit().putString(KEY_USER_MODEL, gson.toJson(user)).apply()
    }

    override fun setUserModelId(id: String?) {
        // Blank ids such as "  " count as null and remove the key.
        val internalId = if (id.isNullOrBlank()) null else id

        if (internalId != null)
            sp.edit().putString(KEY_USER_MODEL_ID, internalId).apply()
        else
            sp.edit().remove(KEY_USER_MODEL_ID).apply()
    }

    override fun isLastChatBroadcast(): Boolean = sp.getBoolean(KEY_LAST_CHAT_BROADCAST, false)
    override fun getUser(): HCUser? {
        return sp.getString(KEY_USER_MODEL, null)?.let {
            // Malformed stored JSON is not caught here, so Gson's exception reaches the caller.
            gson.fromJson(it, HCUser::class.java)
        }
    }

    override fun getChatScreen(): String? = sp.getString(KEY_CHAT_SCREEN, null)

    override fun getUserModelId(): String? {
        return sp.getString(KEY_USER_MODEL_ID, null)
    }

    override fun getUserId(): Int? {
        // Any negative stored value reads as null, so setUserId(-5) later returns null.
        val id = sp.getInt(KEY_USER_ID, -1)
        return if (id < 0) null else id
    }

    /**
     * Unlike getUserId, this returns the -1 default as is rather than mapping it to null.
     */
    override fun getDeviceId(): Int = sp.getInt(KEY_DEVICE_ID, -1)

    override fun clearUserModelId() {
        setUserModelId(null)
    }

    override fun setUserId(id: Int?) {
        sp.edit().putInt(KEY_USER_ID, id ?: -1).apply()
    }

    override fun setDeviceId(id: Int) {
        val editor = sp.edit()
        // The old id must be read before the new one is put. Example: with 42 stored, a new id of
        // 42 removes the changed flag, while a new id of 7, or any id with nothing stored, sets
        // the flag to true.
        val oldId = getDeviceId()

        if (oldId != -1 && oldId == id)
            editor.remove(KEY_DEVICE_ID_LIVE_INFO)
        else
            editor.putBoolean(KEY_DEVICE_ID_LIVE_INFO, true)

        editor.putInt(KEY_DEVICE_ID, id).apply()
    }

    override fun setLastChatId(id: Int?) {
        sp.edit().putInt(KEY_LAST_CHAT, id ?: -1).apply()
    }

    override fun getLastChatId(): Int? {
        val chatId = sp.getInt(KEY_LAST_CHAT, -1)
        if (chatId < 0)
            return null

        return chatId
    }

    override fun setLastChatBroadcast(value: Boolean) {
        sp.edit().putBoolean(KEY_LAST_CHAT_BROADCAST, value).apply()
    }

    override fun getDeviceInfo(): Pair<Int, Boolean> {
        val updated = sp.getBoolean(KEY_DEVICE_ID_LIVE_INFO, false)
        return getDeviceId() to updated
    }

    override fun setChatScreen(name: String?) {
        sp.edit().putString(KEY_CHAT_SCREEN, name).apply()
    }

    /**
     * The partial clear keeps the device id and its changed flag, while clearAll wipes the whole
     * file.
     */
    override fun clear(clearAll: Boolean) {
        if (clearAll) {
            sp.edit().clear().apply()
        } else {
            sp.edit()
                .remove(KEY_USER_MODEL)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_MODEL_ID)
                .remove(KEY_CHAT_SCREEN)
                .remove(KEY_LAST_CHAT)
                .remove(KEY_LAST_CHAT_BROADCAST)
                .apply()
        }
    }

    companion object {
        private const val KEY_USER_MODEL = "user"
        private const val KEY_USER_MODEL_ID = "user_model_id"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_DEVICE_ID_LIVE_INFO = "device_id_live_info"
        private const val KEY_LAST_CHAT = "last_chat"
        private const val KEY_LAST_CHAT_BROADCAST = "last_chat_broadcast"
        private const val KEY_CHAT_SCREEN = "chat_screen"
    }
}
