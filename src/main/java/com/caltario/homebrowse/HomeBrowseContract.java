/*
 * Declares the Dagger injector for HomeBrowseFragment, with Base as its builder.
 */
package com.caltario.homebrowse;

import dagger.android.AndroidInjector;

public interface HomeBrowseContract extends AndroidInjector<HomeBrowseFragment> {
  abstract class Base extends AndroidInjector.Builder<HomeBrowseFragment> {}
}
