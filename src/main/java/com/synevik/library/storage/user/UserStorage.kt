/*
 * Contract for persisting the user, device id, last chat and chat screen, with a choice of partial
 * or full clear.
 */
package com.synevik.library.storage.user

import com.synevik.library.core.models.user.HCUser

interface UserStorage {


    //User
    fun setUserId(id: Int?)
    fun getUserId(): Int?
    fun getLastChatId(): Int?
    fun setLastChatId(id: Int?)

    //Device
    fun setDeviceId(id: Int)
    fun getDeviceId(): Int

    /**
     * Pairs the device id with a flag telling whether the last setDeviceId changed it.
     */
    fun getDeviceInfo(): Pair<Int, Boolean>

    //Chat screen
    fun setChatScreen(name: String?)
    fun getChatScreen(): String?

    //Last chat broadcast
    fun setLastChatBroadcast(value: Boolean)
    fun isLastChatBroadcast(): Boolean

    //User model id
    fun setUserModelId(id: String?)
    fun getUserModelId(): String?

    //User model
    fun saveUser(user: HCUser?)
    fun getUser(): HCUser?

    //Clear
    fun clearUserModelId()
    fun clear(clearAll: Boolean = false)
    /**
     * The default implementation clears by storing a null last chat id.
     */
    fun clearLastChat() {
        setLastChatId(null)
    }
}
