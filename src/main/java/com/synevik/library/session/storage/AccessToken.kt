/*
 * Holds a bearer token with its owner, a lifetime in seconds and a creation time in milliseconds,
 * and compares tokens by all four.
 */
package com.synevik.library.session.storage

class AccessToken(
    var user: String? = null,
    val token: String,
    private var lifeTime: Int = 0,
    private val creationTime: Long = System.currentTimeMillis()
) {

    fun isExpired(): Boolean {
        // Counts whole seconds elapsed; with lifeTime 3600 the token expires once 3601 full
        // seconds have passed.
        val diff = (System.currentTimeMillis() - creationTime) / 1000
        return diff > lifeTime
    }

    override fun toString(): String {
        // Yields the Authorization header value form, for example "Bearer abc".
        return "Bearer $token"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is AccessToken) {
            return false
        }
        return user == other.user
            && token == other.token
            && lifeTime == other.lifeTime
            && creationTime == other.creationTime
    }

    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + token.hashCode()
        result = 31 * result + lifeTime
        result = 31 * result + creationTime.hashCode()
        return result
    }
}
