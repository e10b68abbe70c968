package com.ta.caltario.activity.dashboard.feed;

/**
 * Members injector for FeedFragment; the nested base adds nothing of its own.
 */
public interface ActivityFeedFragmentMembersInjector extends l.a.b<FeedFragment> {
  public abstract static class ActivityFeedFragmentMembersInjectorBase extends l.a.b.a<FeedFragment> {
 
  }
}
