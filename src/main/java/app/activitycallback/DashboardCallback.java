/*
 * Dagger AndroidInjector subcomponent for DashboardActivity. Dagger builds it through the nested
 * abstract builder class.
 */
package app.activitycallback;

import com.ta.caltario.activity.dashboard.DashboardActivity;

import dagger.android.AndroidInjector;

public interface DashboardCallback extends AndroidInjector<DashboardActivity> {
    abstract class DashboardBase extends AndroidInjector.Builder<DashboardActivity> {

    }
}
