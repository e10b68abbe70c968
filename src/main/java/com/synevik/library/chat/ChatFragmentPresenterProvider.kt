/*
 * Supplies a Koin ViewModelOwner built from the given fragment, which is passed as both of its
 * arguments.
 */
package com.synevik.library.chat

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ChatFragmentPresenterProvider(private val fragment: Fragment) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment, fragment)
    }
}
