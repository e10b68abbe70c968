/*
 * Writes a given ViewModelProvider factory straight into the factory field of a
 * UserFollowerListActivity.
 */
package com.ta.ak.caltario.activity.follower;

import androidx.lifecycle.ViewModelProvider;

public final class FollowerListInjector {


	public static void injectViewModelFactory(UserFollowerListActivity activity, ViewModelProvider.Factory factory) {

		activity.factory = factory;
	}
}
