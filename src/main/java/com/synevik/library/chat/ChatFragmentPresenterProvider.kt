package com.synevik.library.chat

import androidx.fragment.app.Fragment

class ChatFragmentPresenterProvider(private val fragment: Fragment) : Function0<s.c.b.a.a> {
    override fun invoke(): s.c.b.a.a {
        // The same fragment is passed as both arguments.
        return s.c.b.a.a.a(fragment, fragment)
    }
}
