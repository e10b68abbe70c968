package com.ta.ak.caltario.activity.dashboard.homebrowse;

/**
 * Subcomponent that injects a HomeBrowseFragment; its Builder creates it.
 */
public interface DashboardViewModelSubcomponent extends l.a.b<HomeBrowseFragment> {

	abstract class Builder extends l.a.b.a<HomeBrowseFragment> { }
}
