package com.ta.caltario.activity.dashboard.feed;

import androidx.lifecycle.q0;

public final class FeedFragmentInjector {
  /**
   * Assigns the field directly; the fragment needs it set before it creates its view model.
   */
  public static void injectViewModelFactory(FeedChildFragment instance, q0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
