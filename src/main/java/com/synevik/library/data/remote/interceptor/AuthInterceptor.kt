/*
 * Adds an Authorization header built from the stored registration id and secret to each outgoing
 * request, then passes the rebuilt request down the OkHttp chain.
 */
package com.synevik.library.data.remote.interceptor

import com.synevik.library.session.storage.TokenStorage
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthInterceptor(
    private val secureRepository: TokenStorage
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val productId = secureRepository.registrationData?.id ?: 0
        val secret = secureRepository.registrationData?.secret ?: ""

        // For id 42 and secret s the header reads Bearer product="42" secret="s".
        val authHeader = "Bearer product=\"$productId\" secret=\"$secret\""

        val builder = request.newBuilder()
        builder.header("Authorization", authHeader)
        builder.method(request.method(), request.body())
        return chain.proceed(builder.build())
    }
}
