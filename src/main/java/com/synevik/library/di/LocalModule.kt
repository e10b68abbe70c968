package com.synevik.library.di

import com.synevik.library.prechat.form.PreChatHelper

/**
 * Registers the pre-chat form helper as one shared instance.
 */
private object LocalModule {
    private object LocalStateFactory : Function0<PreChatHelper> {
        override fun invoke(): PreChatHelper {
            return PreChatHelper()
        }
    }

    /**
     * Ignores the scope and parameters; the helper has no dependencies.
     */
    private object LocalStateDefinition : (s.c.c.m.a, s.c.c.j.a) -> PreChatHelper {
        override fun invoke(scope: s.c.c.m.a, parameters: s.c.c.j.a): PreChatHelper {
            return LocalStateFactory.invoke()
        }
    }

    fun declareModule(module: s.c.c.i.a) {
        s.c.c.e.a(
            module.b(), PreChatHelper::class, null, LocalStateDefinition, s.c.c.e.d.Single, emptyList(),
            module.e(false, false)
        ).let { definition ->
            s.c.c.i.b.a(module.a(), definition)
        }
    }
}
