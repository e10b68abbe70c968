package app.activitycallback;

import com.ta.ak.caltario.activity.CaltaRioHomeActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects CaltaRioHomeActivity via the nested builder.
 */
public interface HomeCallback extends AndroidInjector<CaltaRioHomeActivity> {
    abstract class HomeBase extends AndroidInjector.Builder<CaltaRioHomeActivity> {

    }
}
