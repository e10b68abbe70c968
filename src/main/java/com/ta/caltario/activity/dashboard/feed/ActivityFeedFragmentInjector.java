package com.ta.caltario.activity.dashboard.feed;

import androidx.lifecycle.q0;

public final class ActivityFeedFragmentInjector {
  /**
   * Sets the field directly, so it must run before the fragment first reads factory.
   */
  public static void injectViewModelFactory(FeedFragment instance, q0.b factory) {
    instance.factory = factory;
  }
}
