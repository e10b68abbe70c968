/*
 * Produces the chat screen's view model through Koin, asking the fragment for an HcChatViewModel
 * with the stored qualifier and producers each time it is invoked.
 */
package com.synevik.library.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ChatFragmentViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val storeProducer: Function0<Bundle>?,
        private val extrasProducer: Function0<ViewModelOwner>,
        private val parametersProducer: Function0<DefinitionParameters>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The producers are handed over uncalled, so Koin runs them itself; only extrasProducer is
        // required, while the others may be null.
        return fragment.getViewModel(qualifier, storeProducer, extrasProducer, HcChatViewModel::class, parametersProducer)
    }
}
