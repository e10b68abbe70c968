package com.ta.ak.caltario.activity.category;

import androidx.lifecycle.q0;

/**
 * Sets the activity's factory field with the given view model factory.
 */
public final class CategoryMembersInjector {
  public static void injectViewModelFactory(
      ActivityCategoryDetails instance, q0.b viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
