package com.synevik.library.di

/**
 * Mutable, and read each time getDomainUrl is called, so a change here affects every URL built
 * after it.
 */
internal var domain = "com"

internal val networkModule = defineNetwork()

internal val databaseModule = DatabaseModule.defineDatabase()

internal fun getCrunchUrl() = "https://_dps_.chat.example"

/**
 * Builds the host from the current domain value, e.g. "com" gives a host ending in ".example.com".
 */
internal fun getDomainUrl() = "https://_dps_.example.$domain"

internal val storageModule = StorageModule.defineStorage()

internal val sessionModule = SessionModule.declareModule()

internal val repositoryModule = RepositoryModule.declareModule()

internal val coreModule = CoreModule.defineCore()

internal val customerModule = CustomerModule.defineCustomer()

internal val localModule = LocalModule.defineLocal()

internal val appModule = AppModule.declareModule()
