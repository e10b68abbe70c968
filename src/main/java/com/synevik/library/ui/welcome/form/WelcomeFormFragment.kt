/*
 * Shows the welcome form layout and themes its HCWaitingView from the view model's options. It
 * keeps the hosting context as listener when that context implements WelcomeFormListener.
 */
package com.synevik.library.ui.welcome.form

import android.content.Context
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.utils.views.waiting_view.HCWaitingView
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeFormFragment : BaseFragment(R.layout.fragment_hc_welcome_form) {

    private val viewModel by viewModel<WelcomeFormViewModel>()

    private var listener: WelcomeFormListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null.
        if (context is WelcomeFormListener) listener = context
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun initViews() {

    }

    override fun initListeners() {
        // requireView throws if this runs before the view exists or after it is destroyed.
        requireView().findViewById<HCWaitingView>(R.id.hc_welcome_form).setTheme(viewModel.options.theme)

    }

    interface WelcomeFormListener {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
