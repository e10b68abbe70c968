/*
 * Tells Koin how to build the Repository: it pulls each of the nine collaborators from the current
 * scope and hands them to RepositoryFactory.
 */
package com.synevik.library.di

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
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

object RepositoryDefinition : (Scope, DefinitionParameters) -> Repository {
    /**
     * Each get uses no qualifier and no parameters, so every one of these types must be bound
     * without a qualifier or resolution fails; the definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository {
        // The named arguments are evaluated in the order written, so the lookups happen one after
        // another before the constructor runs.
        return RepositoryFactory.createRepository(
            domainRepository = scope.get(DomainStorage::class, null, null),
            remoteRepository = scope.get(RemoteRepository::class, null, null),
            secureRepository = scope.get(TokenStorage::class, null, null),
            clientRepository = scope.get(UserStorage::class, null, null),
            settingsRepository = scope.get(AdvancedSettings::class, null, null),
            advancedSettingsRepository = scope.get(ChatReadPolicy::class, null, null),
            socketRepository = scope.get(SocketRepository::class, null, null),
            memoryRepository = scope.get(ChatSessionStore::class, null, null),
            storageRepository = scope.get(StorageRepository::class, null, null)
        )
    }
}
