package com.ta.ak.caltario.activity.follower;

import androidx.lifecycle.q0;

public final class FollowerListInjector {


	public static void injectViewModelFactory(UserFollowerListActivity activity, q0.b factory) {

		activity.factory = factory;
	}
}
