/*
 * Registers one shared PreChatHelper in Koin, built with its no-argument constructor.
 */
package com.synevik.library.di

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.synevik.library.prechat.form.PreChatHelper

object LocalModule {
    private object LocalStateFactory : Function0<PreChatHelper> {
        override fun invoke(): PreChatHelper {
            return PreChatHelper()
        }
    }

    /**
     * Ignores the scope and the parameters, so the helper never receives injected dependencies.
     */
    private object LocalStateDefinition : (Scope, DefinitionParameters) -> PreChatHelper {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): PreChatHelper {
            return LocalStateFactory.invoke()
        }
    }

    fun declareModule(module: Module) {
        // single keeps one instance for as long as the container lives.
        module.single<PreChatHelper>(definition = LocalStateDefinition)
    }
}
