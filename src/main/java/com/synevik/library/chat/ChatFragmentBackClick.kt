/*
 * Hides the soft keyboard for the toolbar's context, then asks the fragment's listener to close,
 * returning null when no listener is set.
 */
package com.synevik.library.chat

import com.synevik.library.utils.android.ResourceUtils
import com.synevik.library.utils.views.toolbar.HCToolbarView

class ChatFragmentBackClick(private val toolbar: HCToolbarView, private val chatFragment: ChatFragment) : Function0<Unit?> {
    override fun invoke(): Unit? {
        val context = toolbar.context
        ResourceUtils.hideKeyboard(context)
        return chatFragment.listener?.onCloseRequested()
    }
}
