/*
 * Base view model with an observable loading flag for data binding. It holds the navigator only
 * weakly, so it does not keep the view alive, and it clears its disposables when cleared.
 */
package chat.base

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import app.listener.Listener
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

abstract class BaseViewModel<N>(private val schedulerProvider: Listener) : ViewModel() {
    private var mNavigator: WeakReference<N>? = null
    private val compositeDisposable = CompositeDisposable()
    val loading = ObservableBoolean()

    fun setLoading(loading: Boolean) {
        this.loading.set(loading)
    }

    open fun attachView(navigator: N) {
        mNavigator = WeakReference(navigator)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
