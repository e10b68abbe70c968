/*
 * Contract for storing per-user access and refresh tokens plus push and registration data; getters
 * return null when nothing is stored.
 */
package com.synevik.library.session.storage

import com.synevik.library.repository.models.local.InitModel

interface TokenStorage {
    val token: AccessToken?
    val refreshToken: AccessToken?
    val firebaseToken: String?
    val registrationData: InitModel?

    fun removeUser(user: String?)
    fun clear()

    fun saveToken(domain: String, token: AccessToken)
    fun saveRefreshToken(user: String?, token: AccessToken)
    fun saveFirebaseToken(token: String)
    fun saveRegistrationData(model: InitModel?)
}
