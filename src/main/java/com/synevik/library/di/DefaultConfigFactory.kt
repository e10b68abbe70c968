/*
 * Koin definition for ChatSessionStore that ignores both the scope and the parameters and simply
 * delegates to DefaultConfigCreator.
 */
package com.synevik.library.di

import com.synevik.library.storage.chatsession.ChatSessionStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultConfigFactory: (Scope, DefinitionParameters) -> ChatSessionStore {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatSessionStore =
        DefaultConfigCreator.invoke()
}
