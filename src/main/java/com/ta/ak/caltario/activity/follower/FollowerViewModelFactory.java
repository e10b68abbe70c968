/*
 * Creates a new FollowerViewModel on every get call. It takes a FollowerApi from the stored
 * provider each time, so the provider decides whether the API instance is shared.
 */
package com.ta.ak.caltario.activity.follower;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FollowerViewModelFactory implements Factory<FollowerViewModel> {

	private final Provider<FollowerApi> apiProvider;

	public FollowerViewModelFactory(Provider<FollowerApi> followerApi){
		this.apiProvider = followerApi;
	}

	public static FollowerViewModelFactory create(Provider<FollowerApi> apiProvider) {

		return new FollowerViewModelFactory(apiProvider);
	}



	@Override
	public FollowerViewModel get(){
		return new FollowerViewModel(apiProvider.get());
	}
}
