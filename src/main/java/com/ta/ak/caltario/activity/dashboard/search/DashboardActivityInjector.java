/*
 * Writes a given ViewModelProvider factory straight into the factory field of a
 * SearchPostsFragment.
 */
package com.ta.ak.caltario.activity.dashboard.search;

import androidx.lifecycle.ViewModelProvider;

public final class DashboardActivityInjector {

	public static void injectViewModelFactory(SearchPostsFragment f, ViewModelProvider.Factory viewModelF){
		f.factory = viewModelF;
	}
}
