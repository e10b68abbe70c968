package com.synevik.library.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

class ChatFragmentViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: s.c.c.k.a,
        private val storeProducer: Function0<s.c.b.a.f.a>,
        private val extrasProducer: Function0<s.c.b.a.e.a.a>,
        private val parametersProducer: Function0<s.c.c.i.a>
) : Function0<ViewModel> {
    /**
     * A new lookup runs on each call. The qualifier and the three producers go through unchanged,
     * and the result is requested as HcChatViewModel.
     */
    override fun invoke(): ViewModel {
        return s.c.b.a.e.a.b.a(fragment, qualifier, storeProducer, extrasProducer, HcChatViewModel::class, parametersProducer)
    }
}
