/*
 * Base fragment that inflates the given layout and resolves Koin dependencies from SyneVik.koinApp
 * rather than a global Koin instance. Once the view exists it runs onBeforeInit, initViews and
 * initListeners in that order, and it calls releaseResources after the superclass destroys the
 * view. Subclasses list their toggle views so that loading states can switch them off and on.
 */
package com.synevik.library.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.synevik.library.core.SyneVik
import com.synevik.library.repository.models.LoadingState
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), KoinComponent {

    override fun getKoin(): Koin {
        return SyneVik.koinApp.koin
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBeforeInit()
        initViews()
        initListeners()
    }

    protected open fun onBeforeInit() = Unit

    protected open fun applyLoadingState(loadingState: LoadingState) {
        // RUNNING passes true, which disables every toggle view. SUCCESS and FAILED pass false and
        // re-enable them. Any other status leaves the views as they are.
        when (loadingState.status) {
            LoadingState.Status.RUNNING -> setViewsEnabled(true)
            LoadingState.Status.SUCCESS -> setViewsEnabled(false)
            LoadingState.Status.FAILED -> setViewsEnabled(false)
            else -> Unit
        }
    }

    protected open fun getToggleViews(): List<View?> = listOf()

    // Views are disabled while loading is in progress
    protected open fun setViewsEnabled(isLoading: Boolean) {
        getToggleViews().forEach { it?.isEnabled = !isLoading }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    abstract fun initViews()
    open fun releaseResources() = Unit
    abstract fun initListeners()
}
