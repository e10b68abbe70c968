package com.synevik.library.di

import com.synevik.library.core.SyneVikViewModel
import okhttp3.HttpUrl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Mutable, and read each time getDomainUrl is called, so a change here affects every URL built
 * after it.
 */
internal var domain = "com"

internal val networkModule = module { AppModule.declareModules(this) }

internal val databaseModule = DatabaseModule.defineDatabase()

internal fun getCrunchUrl() = "https://_dps_.chat.example"

/**
 * Builds the host from the current domain value, e.g. "com" gives a host ending in ".example.com".
 */
internal fun getDomainUrl() = "https://_dps_.example.$domain"

/**
 * The one setting, "caltario.host" (read per request): when set, a request for an organisation's
 * host ("https://org.example.com/api/..") goes to that host with the organisation as the first
 * path segment ("http://127.0.0.1:PORT/org/api/..").
 */
internal fun applyConfiguredHost(url: HttpUrl): HttpUrl {
    val host = System.getProperty("caltario.host")?.let { HttpUrl.parse(it) } ?: return url
    val organisation = url.host().substringBefore('.')
    return url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port())
        .encodedPath("/$organisation${url.encodedPath()}").build()
}

internal fun getKnowledgeBaseUrl() = getCrunchUrl()

internal val storageModule = module { StorageModule(this) }

internal val sessionModule = module { SessionModule.declareModule(this) }

internal val repositoryModule = module { RepositoryModule.declareModule(this) }

internal val coreModule = module { CoreModule(this) }

internal val customerModule = CustomerModule.defineCustomer()

internal val localModule = module { LocalModule.declareModule(this) }

/** The SDK's view models, as AppModule2 declares them. */
internal val appModule = module { AppModule2.declareModule(this) }
