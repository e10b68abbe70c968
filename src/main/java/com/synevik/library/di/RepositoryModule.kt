/*
 * Registers StorageRepository as a single, so the whole Koin container shares one instance, which
 * RepositoryProvider creates on first request. The provider resolves five storage dependencies
 * from the scope by class and hands them to RepositoryFactory.create, the one place that calls the
 * StorageRepository constructor. RepositoryFactory's own invoke path leads to the same create
 * call.
 */
package com.synevik.library.di

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.synevik.library.storage.StorageRepository
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.repository.storage.database.DatabaseRepository

object RepositoryModule {
    fun declareModule(module: Module) {
        val factory: RepositoryFactory = RepositoryFactory
        val provider: RepositoryProvider = RepositoryProvider
        module.single<StorageRepository>(definition = provider)
    }

    private object RepositoryFactory : Function5<DatabaseRepository, TokenStorage, DomainStorage, AdvancedSettings, ChatReadPolicy, StorageRepository> {
        override fun invoke(roomRepository: DatabaseRepository, secureRepository: TokenStorage, domainRepository: DomainStorage, settingsRepository: AdvancedSettings, advancedSettingsRepository: ChatReadPolicy): StorageRepository {
            return create(roomRepository, secureRepository, domainRepository, settingsRepository, advancedSettingsRepository)
        }

        /**
         * Arguments are positional and identified by type, in the order DatabaseRepository,
         * TokenStorage, DomainStorage, AdvancedSettings, ChatReadPolicy.
         */
        fun create(roomRepository: DatabaseRepository, secureRepository: TokenStorage, domainRepository: DomainStorage, settingsRepository: AdvancedSettings, advancedSettingsRepository: ChatReadPolicy): StorageRepository {
            return StorageRepository(roomRepository, secureRepository, domainRepository, settingsRepository, advancedSettingsRepository)
        }
    }

    private object RepositoryProvider : Function2<Scope, DefinitionParameters, StorageRepository> {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): StorageRepository {
            // All five classes need unqualified definitions elsewhere in the container. Kotlin
            // evaluates the arguments left to right, so the first missing definition is the one
            // whose lookup throws.
            return RepositoryFactory.create(scope.get(DatabaseRepository::class, null, null), scope.get(TokenStorage::class, null, null), scope.get(DomainStorage::class, null, null), scope.get(AdvancedSettings::class, null, null), scope.get(ChatReadPolicy::class, null, null))
        }
    }
}
