/*
 * Declares a Dagger Android injector for HomeBrowseFragment together with its abstract builder.
 */
package com.ta.ak.caltario.activity.dashboard.homebrowse;

import dagger.android.AndroidInjector;

public interface DashboardViewModelSubcomponent extends AndroidInjector<HomeBrowseFragment> {

	abstract class Builder extends AndroidInjector.Builder<HomeBrowseFragment> { }
}
