package com.synevik.library.di

import com.synevik.library.core.SyneVikViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Mutable, and read each time getDomainUrl is called, so a change here affects every URL built
 * after it.
 */
internal var domain = "com"

internal val networkModule = module { AppModule.declareModules(this) }

internal val databaseModule = DatabaseModule.defineDatabase()

/** The API hosts named here give way to the one setting "caltario.host" when it is set. */
private fun configuredHost(): String? = System.getProperty("caltario.host")

internal fun getCrunchUrl() = configuredHost()?.let { "$it/_dps_/" } ?: "https://_dps_.chat.example"

/**
 * Builds the host from the current domain value, e.g. "com" gives a host ending in ".example.com".
 * With "caltario.host" set, the organisation ("_dps_") becomes the first path segment on that host.
 */
internal fun getDomainUrl() = configuredHost()?.let { "$it/_dps_/" } ?: "https://_dps_.example.$domain"

internal fun getKnowledgeBaseUrl() = getCrunchUrl()

internal val storageModule = module { StorageModule(this) }

internal val sessionModule = module { SessionModule.declareModule(this) }

internal val repositoryModule = module { RepositoryModule.declareModule(this) }

internal val coreModule = module { CoreModule(this) }

internal val customerModule = CustomerModule.defineCustomer()

internal val localModule = module { LocalModule.declareModule(this) }

/** The SDK's service view model (the screens' view models join it in AppModule2). */
internal val appModule = module { factory { SyneVikViewModel(androidContext(), get(), get()) } }
