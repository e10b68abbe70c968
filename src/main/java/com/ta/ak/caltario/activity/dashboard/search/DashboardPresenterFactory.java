package com.ta.ak.caltario.activity.dashboard.search;

public final class DashboardPresenterFactory implements l.b.c<SearchViewModel> {

	private static final DashboardPresenterFactory instance = new DashboardPresenterFactory();

	public static DashboardPresenterFactory getInstance(){
		return instance;
	}



	@Override
	public SearchViewModel get(){
		return new SearchViewModel();
	}
}
