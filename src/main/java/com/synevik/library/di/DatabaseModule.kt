/*
 * Declares a Koin module holding one HcSdkDatabase singleton and one DatabaseRepository singleton.
 */
package com.synevik.library.di

import com.synevik.library.repository.storage.database.DatabaseRepository
import com.synevik.library.repository.storage.database.HcSdkDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

object DatabaseModule {

    fun defineDatabase(): Module {
        return module {
            single { HcSdkDatabase.create(androidApplication(), false) }
            // get() resolves the HcSdkDatabase above by type, so both share one database instance.
            single { DatabaseRepository(get()) }
        }
    }
}
