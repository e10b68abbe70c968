/*
 * Registers Repository as a singleton built by RepositoryDefinition, created lazily on first
 * request rather than at container start.
 */
package com.synevik.library.di

import com.synevik.library.repository.Repository
import org.koin.core.module.Module

object CoreModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<Repository>(
            createdAtStart = false, override = false, definition = RepositoryDefinition
        )
    }
}
