package com.ta.caltario.activity.dashboard.feed;

/**
 * Members injector for FeedChildFragment; its only shown body is the empty base class.
 */
public interface FeedFragmentMembersInjector extends l.a.b<FeedChildFragment> {
  public abstract static class FeedFragmentMembersInjectorBase extends l.a.b.a<FeedChildFragment> {
 
  }
}
