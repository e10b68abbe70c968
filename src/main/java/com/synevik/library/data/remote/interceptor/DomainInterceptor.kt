/*
 * Rewrites each request URL by putting the stored domain in place of the _dps_ placeholder, adds
 * fixed SDK-Version, User-Agent and Connection headers, and sends the request on through
 * applyConfiguredHost and the chain. A missing domain or an unparsable rewritten URL aborts the
 * call with an IOException.
 */
package com.synevik.library.data.remote.interceptor

import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.di.applyConfiguredHost
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DomainInterceptor(
    private val domainRepository: DomainStorage
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val domain = domainRepository.getDomain() ?: throw IOException("wrong domain")

        val url = HttpUrl.parse(request.url().toString().replace("_dps_", domain))
        url ?: throw IOException("wrong domain")

        val builder = request.newBuilder()
        builder.header(
            "SDK-Version",
            "3.0.8-alpha.02"
        )
        builder.header("User-Agent", "SDK android")
        // Connection: close asks the server not to keep the connection open after this response.
        builder.header("Connection", "close")
        builder.url(applyConfiguredHost(url))
        return chain.proceed(builder.build())
    }
}
