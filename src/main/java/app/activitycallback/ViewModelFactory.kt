/*
 * Creates view models from a map of providers, looking up the requested class by exact key first.
 * If that fails, it uses a registered class that is a subtype of it, and it fails when neither
 * matches.
 */
package app.activitycallback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val viewModelsMap: MutableMap<Class<out ViewModel>,
            Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = viewModelsMap[modelClass]
        if (creator == null) {
            for ((key, value) in viewModelsMap) {
                // When several registered classes qualify, the first one the map iterates to is
                // used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (null == creator)
            throw IllegalArgumentException("unknown model class $modelClass")
        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
