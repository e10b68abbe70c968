/*
 * Names a list of feed entries as its own ArrayList type.
 */
package com.ta.ak.caltario.activity.dashboard.feed.data

class FeedData : ArrayList<FeedDataItem>()
