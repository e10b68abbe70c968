/*
 * Dagger-android injector contract for FeedChildFragment, with an empty abstract Builder base for
 * creating it.
 */
package com.ta.caltario.activity.dashboard.feed;

import dagger.android.AndroidInjector;

public interface FeedFragmentMembersInjector extends AndroidInjector<FeedChildFragment> {
  public abstract static class FeedFragmentMembersInjectorBase extends AndroidInjector.Builder<FeedChildFragment> {
 
  }
}
