/*
 * Puts the given ViewModelProvider.Factory into an ActivityCategoryDetails' non-private factory
 * field.
 */
package com.ta.ak.caltario.activity.category;

import androidx.lifecycle.ViewModelProvider;

public final class CategoryMembersInjector {
  public static void injectViewModelFactory(
      ActivityCategoryDetails instance, ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
