/*
 * Declares a Dagger Android injector for SearchPostsFragment together with its abstract builder.
 */
package com.ta.ak.caltario.activity.dashboard.search;

import dagger.android.AndroidInjector;

public interface DashboardPresenterSubcomponent extends AndroidInjector<SearchPostsFragment> {

	abstract class Builder extends AndroidInjector.Builder<SearchPostsFragment> { }
}
