/*
 * On a toolbar click, hides the soft keyboard for the toolbar's context and then forwards to the
 * fragment's attach handler; invoke only delegates to onToolbarClick.
 */
package com.synevik.library.chat

import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.views.toolbar.HCToolbarView

class ChatFragmentToolbarClick(private val toolbar: HCToolbarView, private val chatFragment: ChatFragment) : Function0<Unit> {
    override fun invoke() {
        onToolbarClick()
    }

    fun onToolbarClick() {
        val context = toolbar.context
        ResourceUtils.hideKeyboard(context)

        chatFragment.onAttachClicked()
    }
}
