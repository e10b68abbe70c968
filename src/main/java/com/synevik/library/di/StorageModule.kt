/*
 * Registers four qualified SharedPreferences singletons and six storage singletons in the given
 * Koin module. Each storage definition looks up its qualified preferences and Gson only when it is
 * first requested, so the order of registration here does not matter. Gson is not registered in
 * this module, so the container must supply it before any store that needs Gson is resolved.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.synevik.library.storage.chatsession.ChatSessionStore
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.options.AdvancedSettings
import com.synevik.library.storage.options.ChatReadPolicy
import com.synevik.library.session.storage.TokenStorage
import com.synevik.library.storage.user.UserStorage
import org.koin.core.module.Module
import org.koin.core.qualifier.named

object StorageModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // 1. Providers
        module.single<SharedPreferences>(named("secure"), definition = SpPrefsProvider)
        // Each qualifier name must match the one its factory passes to named() exactly; a mismatch
        // shows up only as a failed lookup when that store is first resolved.
        module.single<SharedPreferences>(named("settings"), definition = SettingsPrefsProvider)
        module.single<SharedPreferences>(named("advanced"), definition = AdvancedPrefsProvider)
        module.single<SharedPreferences>(named("client"), definition = ClientPrefsProvider)

        // 2. Token storage
        module.single<TokenStorage>(createdAtStart = false, override = false) {
            // Inside the definition lambda, this is the resolving Scope and it is the
            // DefinitionParameters, and both are passed on unchanged to the factory object.
            SecureStoreFactory.invoke(this, it)
        }

        // 3. Secure Config
        module.single<DomainStorage>(createdAtStart = false, override = false) {
            SecureSharedPrefsFactory.invoke(this, it)
        }

        // 4. Settings
        module.single<AdvancedSettings>(createdAtStart = false, override = false) {
            SettingsStoreFactory.invoke(this, it)
        }

        // 5. Client
        module.single<UserStorage>(createdAtStart = false, override = false) {
            ClientStoreFactory.invoke(this, it)
        }

        // 6. Advanced
        module.single<ChatReadPolicy>(createdAtStart = false, override = false) {
            AdvancedStoreFactory.invoke(this, it)
        }

        // 7. Chat session
        module.single<ChatSessionStore>(createdAtStart = false, override = false) {
            // Called with operator syntax, which is the same as .invoke; this store needs no
            // preferences.
            DefaultConfigFactory(this, it)
        }
    }
}
