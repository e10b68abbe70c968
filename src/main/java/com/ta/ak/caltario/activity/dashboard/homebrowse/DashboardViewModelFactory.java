/*
 * Supplies a new HomeBrowseViewModel on each get call from one shared, stateless factory instance,
 * in the form a Dagger Factory expects.
 */
package com.ta.ak.caltario.activity.dashboard.homebrowse;

import dagger.internal.Factory;

public final class DashboardViewModelFactory implements Factory<HomeBrowseViewModel> {

	private static final DashboardViewModelFactory instance = new DashboardViewModelFactory();

	public static DashboardViewModelFactory getInstance(){
		return instance;
	}



	@Override
	public HomeBrowseViewModel get() {
		return new HomeBrowseViewModel();
	}
}
