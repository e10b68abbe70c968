package com.caltario.homebrowse;

import androidx.lifecycle.ViewModelProvider;

/**
 * Field injection helper; the viewModelFactory field must be reachable from this package.
 */
public final class HomeBrowseViewModelFactories {

  /**
   * Static helper method for setting the viewModelFactory field on an instance of HomeBrowseFragment
   */
  public static void setViewModelFactory(HomeBrowseFragment arg, ViewModelProvider.Factory viewModelFactory) {
    arg.factory = viewModelFactory;
  }
}
