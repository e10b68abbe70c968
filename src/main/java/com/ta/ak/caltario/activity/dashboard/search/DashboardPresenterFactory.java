/*
 * Supplies a new SearchViewModel on each get call from one shared, stateless factory instance, in
 * the form a Dagger Factory expects.
 */
package com.ta.ak.caltario.activity.dashboard.search;

import dagger.internal.Factory;

public final class DashboardPresenterFactory implements Factory<SearchViewModel> {

	private static final DashboardPresenterFactory instance = new DashboardPresenterFactory();

	public static DashboardPresenterFactory getInstance(){
		return instance;
	}



	@Override
	public SearchViewModel get(){
		return new SearchViewModel();
	}
}
