/*
 * Attaches an access token to every request, obtaining or renewing it first when needed. intercept
 * reads the stored token: when there is none it logs in through requestToken, and when it has
 * expired it uses refreshToken if a refresh token is stored, otherwise it logs in. Each path's
 * response goes through saveToken, which stores the access token, the refresh token and the
 * customer id under the current domain before the token is used. requestToken and refreshToken
 * both poll the shared refreshing flag before calling the API, and they clear it after a success.
 */
package com.synevik.library.data.remote.interceptor

import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.session.storage.AccessToken
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.user.UserStorage
import com.synevik.library.network.api.AuthApi
import com.synevik.library.repository.models.remote.auth.NAuthResponse
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

class TokenInterceptor2(
    private val api: AuthApi,
    private val domainRepository: DomainStorage,
    private val customerRepository: UserStorage,
    private val secureRepository: TokenStorage
) : Interceptor {

    /**
     * Shared by all calls on this interceptor; both network helpers sleep in one-second steps
     * while it is true.
     */
    private val refreshing = AtomicBoolean(false)

    private fun requestToken(retry: Boolean = true): NAuthResponse? {
        while (refreshing.get()) {
            Thread.sleep(1000)
        }
        val domain = domainRepository.getDomain() ?: throw RuntimeException("Domain not found")
        val userId = customerRepository.getUserModelId()
        val (os, instanceIDEnabled) = customerRepository.getDeviceInfo()
        // The customer id is sent only when no user model id exists or instance ids are enabled; a
        // known user with instance ids off logs in by user id alone.
        val customerId = if (userId != null && !instanceIDEnabled) {
            null
        } else {
            customerRepository.getUserId()
        }

        val productId = secureRepository.registrationData?.id ?: 0
        val secret = secureRepository.registrationData?.secret ?: ""

        val authHeader = "Bearer product=\"$productId\" secret=\"$secret\""

        return try {
            val authResponse = api.login(
                domain,
                userId.orEmpty(),
                customerId,
                os,
                mapOf("Authorization" to authHeader)
            )
                .execute()
                .body()
            refreshing.set(false)
            authResponse
        } catch (e: Exception) {
            // On failure the login is retried once, and the retry's result is returned.
            e.printStackTrace()
            if (retry) requestToken(false) else null
        }
    }

    private fun refreshToken(refresh: AccessToken, current: AccessToken?): NAuthResponse? {
        while (refreshing.get()) {
            Thread.sleep(1000)
        }
        return try {
            val response = api.refreshToken(
                refresh.token,
                mapOf("Authorization" to current.toString())
            )
                .execute()
                .body() ?: throw IllegalStateException()
            refreshing.set(false)
            response
        } catch (e: Exception) {
            // Any refresh failure, including a null body, falls back to a full login.
            requestToken()
        }
    }

    private fun saveToken(response: NAuthResponse?): AccessToken? {
        val data = response?.data
        val customerId = response?.customerId
        val domain = domainRepository.getDomain() ?: throw RuntimeException("Domain not found")
        val token =
            if (data != null) AccessToken(domain, data.accessToken, data.expiresIn) else null
        val refreshToken =
            if (data != null) AccessToken(domain, data.refreshToken, data.expiresIn) else null
        if (token != null) {
            secureRepository.saveToken(domain, token)
        }
        if (refreshToken != null) {
            secureRepository.saveRefreshToken(domain, refreshToken)
        }
        if (customerId != null) {
            customerRepository.setUserId(customerId.toInt())
        }
        return token
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = secureRepository.token
        val accessToken = when {
            // A stored but expired token is renewed; if both renewal and login yield no data,
            // accessToken ends up null.
            token?.isExpired() == true -> {
                val refreshToken = secureRepository.refreshToken
                if (refreshToken == null) {
                    saveToken(requestToken())
                } else {
                    saveToken(refreshToken(refreshToken, token))
                }
            }
            token == null -> saveToken(requestToken())
            else -> token
        }

        val request = chain.request()
        val builder = request.newBuilder()
        // A null token sends an empty Authorization header rather than stopping the request.
        builder.header("Authorization", accessToken?.toString() ?: "")
        builder.method(request.method(), request.body())

        return chain.proceed(builder.build())
    }
}
