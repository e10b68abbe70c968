/*
 * Dagger members-injection helper that writes the given ViewModel factory into FeedFragment's
 * factory field.
 */
package com.ta.caltario.activity.dashboard.feed;

import androidx.lifecycle.ViewModelProvider;

public final class ActivityFeedFragmentInjector {
  public static void injectViewModelFactory(FeedFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
