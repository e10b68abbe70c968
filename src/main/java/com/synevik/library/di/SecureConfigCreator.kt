/*
 * Wraps the given SharedPreferences in a DomainStorageImpl; unlike the storage creators beside it,
 * it needs no Gson.
 */
package com.synevik.library.di

import android.content.SharedPreferences
import com.synevik.library.storage.domain.DomainStorage
import com.synevik.library.storage.domain.DomainStorageImpl

object SecureConfigCreator : (SharedPreferences) -> DomainStorage {
    override fun invoke(sp: SharedPreferences): DomainStorage = DomainStorageImpl(
        sp
    )
}
