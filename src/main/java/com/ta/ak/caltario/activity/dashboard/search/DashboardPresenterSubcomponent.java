package com.ta.ak.caltario.activity.dashboard.search;

/**
 * Subcomponent that injects a SearchPostsFragment; its Builder creates it.
 */
public interface DashboardPresenterSubcomponent extends l.a.b<SearchPostsFragment> {

	abstract class Builder extends l.a.b.a<SearchPostsFragment> { }
}
