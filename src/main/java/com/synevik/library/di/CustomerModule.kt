/*
 * Declares a Koin module with one singleton MessagesSender, built from the Android context, the
 * "device"-qualified dependency and the fixed string "customer".
 */
package com.synevik.library.di

import com.synevik.library.data.remote.model.MessagesSender
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CustomerModule {

    fun defineCustomer(): Module {
        return module {
            single {
                MessagesSender(androidContext(), get(named("device")), "customer")
            }
        }
    }
}
