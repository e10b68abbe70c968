/*
 * Wraps Repository's constructor so callers can pass its nine collaborators by name instead of by
 * position.
 */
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

object RepositoryFactory {
    /**
     * Every call builds a new Repository; whether it is shared depends on how its Koin definition
     * is registered.
     */
    fun createRepository(
        domainRepository: DomainStorage,
        remoteRepository: RemoteRepository,
        secureRepository: TokenStorage,
        clientRepository: UserStorage,
        settingsRepository: AdvancedSettings,
        advancedSettingsRepository: ChatReadPolicy,
        socketRepository: SocketRepository,
        memoryRepository: ChatSessionStore,
        storageRepository: StorageRepository
    ): Repository =
        Repository(
            remoteRepository,
            domainRepository,
            secureRepository,
            clientRepository,
            settingsRepository,
            storageRepository,
            advancedSettingsRepository,
            socketRepository,
            memoryRepository
        )
}
