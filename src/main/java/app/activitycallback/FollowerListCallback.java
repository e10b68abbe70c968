/*
 * Dagger AndroidInjector subcomponent for UserFollowerListActivity. The nested abstract builder is
 * what Dagger uses to create it.
 */
package app.activitycallback;

import com.ta.ak.caltario.activity.follower.UserFollowerListActivity;

import dagger.android.AndroidInjector;

public interface FollowerListCallback extends AndroidInjector<UserFollowerListActivity> {

    abstract class FollowerListBase extends AndroidInjector.Builder<UserFollowerListActivity> {

    }

}
