/*
 * Adapts AppModule.GsonProvider2 to Koin's provider shape, ignoring both the scope and the
 * definition parameters.
 */
package com.synevik.library.di

import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GsonProvider : (Scope, DefinitionParameters) -> Gson {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)
            : Gson = AppModule.GsonProvider2.invoke()
}
