package com.synevik.library.di

import com.synevik.library.repository.Repository
import com.synevik.library.storage.StorageRepository
import com.synevik.library.storage.chatsession.ChatSessionStore
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.user.UserStorage
import com.synevik.library.repository.remote.RemoteRepository
import com.synevik.library.data.socket.SocketRepository

/**
 * Container definition for Repository: each dependency is looked up by type with no qualifier, so
 * each must be registered exactly once without a name, or resolution fails when the repository is
 * first created.
 */
private object RepositoryDefinition : (s.c.c.m.a, s.c.c.j.a) -> Repository {
    override fun invoke(scope: s.c.c.m.a, parameters: s.c.c.j.a): Repository {
        // Named arguments keep the lookups matched to the right parameters even though the
        // constructor order differs.
        return RepositoryFactory.createRepository(
            domainRepository = scope.g(DomainStorage::class, null, null),
            remoteRepository = scope.g(RemoteRepository::class, null, null),
            secureRepository = scope.g(TokenStorage::class, null, null),
            clientRepository = scope.g(UserStorage::class, null, null),
            settingsRepository = scope.g(AdvancedSettings::class, null, null),
            advancedSettingsRepository = scope.g(ChatReadPolicy::class, null, null),
            socketRepository = scope.g(SocketRepository::class, null, null),
            memoryRepository = scope.g(ChatSessionStore::class, null, null),
            storageRepository = scope.g(StorageRepository::class, null, null)
        )
    }
}
