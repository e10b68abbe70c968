/*
 * Dagger-android injector contract for FeedFragment, with an empty abstract Builder base for
 * creating it.
 */
package com.ta.caltario.activity.dashboard.feed;

import dagger.android.AndroidInjector;

public interface ActivityFeedFragmentMembersInjector extends AndroidInjector<FeedFragment> {
  public abstract static class ActivityFeedFragmentMembersInjectorBase extends AndroidInjector.Builder<FeedFragment> {
 
  }
}
