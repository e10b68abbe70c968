/*
 * Dagger AndroidInjector subcomponent for ActivityCategoryDetails. Dagger creates the injector
 * through the nested abstract builder.
 */
package app.activitycallback;

import com.ta.ak.caltario.activity.category.ActivityCategoryDetails;

import dagger.android.AndroidInjector;

public interface CategoryDetailsCallback extends AndroidInjector<ActivityCategoryDetails> {
    abstract class CategoryDetailsBase extends AndroidInjector.Builder<ActivityCategoryDetails> {

    }
}
