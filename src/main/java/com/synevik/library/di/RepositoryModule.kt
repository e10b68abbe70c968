package com.synevik.library.di

import com.synevik.library.storage.StorageRepository
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.repository.storage.database.DatabaseRepository

/**
 * Registers a single StorageRepository built from five stored dependencies.
 */
object RepositoryModule {
    fun declareModule(module: s.c.c.i.a) {
        val factory: RepositoryFactory = RepositoryFactory
        val provider: RepositoryProvider = RepositoryProvider
        val options: s.c.c.e.e = module.e(false, false)
        // Kind Single means the provider runs at most once per this registration, so the five
        // lookups in RepositoryProvider happen only on that first build.
        s.c.c.i.b.a(module.a(), s.c.c.e.a<StorageRepository>(module.b(), StorageRepository::class, null, provider, s.c.c.e.d.Single, emptyList(), options))
    }

    /**
     * Takes the five dependencies in StorageRepository's constructor order and passes them
     * straight through; reordering the type parameters or arguments here changes which object
     * fills which constructor slot.
     */
    private object RepositoryFactory : Function5<DatabaseRepository, TokenStorage, DomainStorage, AdvancedSettings, ChatReadPolicy, StorageRepository> {
        override fun invoke(p1: DatabaseRepository, p2: TokenStorage, p3: DomainStorage, p4: AdvancedSettings, p5: ChatReadPolicy): StorageRepository {
            return create(p1, p2, p3, p4, p5)
        }

        fun create(roomRepository: DatabaseRepository, secureRepository: TokenStorage, domainRepository: DomainStorage, settingsRepository: AdvancedSettings, advancedSettingsRepository: ChatReadPolicy): StorageRepository {
            return StorageRepository(roomRepository, secureRepository, domainRepository, settingsRepository, advancedSettingsRepository)
        }
    }

    private object RepositoryProvider : Function2<s.c.c.m.a, s.c.c.j.a, StorageRepository> {
        override fun invoke(p1: s.c.c.m.a, p2: s.c.c.j.a): StorageRepository {
            // Each dependency is resolved by class with both extra arguments null, in the same
            // order create expects, so every one of the five must already be registered elsewhere.
            return RepositoryFactory.create(p1.g(DatabaseRepository::class, null, null), p1.g(TokenStorage::class, null, null), p1.g(DomainStorage::class, null, null), p1.g(AdvancedSettings::class, null, null), p1.g(ChatReadPolicy::class, null, null))
        }
    }
}
