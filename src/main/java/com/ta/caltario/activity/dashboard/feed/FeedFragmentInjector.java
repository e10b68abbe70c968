/*
 * Dagger members-injection helper that writes the given ViewModel factory into FeedChildFragment's
 * factory field.
 */
package com.ta.caltario.activity.dashboard.feed;

import androidx.lifecycle.ViewModelProvider;

public final class FeedFragmentInjector {
  public static void injectViewModelFactory(FeedChildFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
