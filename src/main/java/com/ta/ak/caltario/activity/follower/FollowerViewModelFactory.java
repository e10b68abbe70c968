package com.ta.ak.caltario.activity.follower;

public final class FollowerViewModelFactory implements l.b.c<FollowerViewModel> {

	private final n.a.a<FollowerApi> apiProvider;

	/**
	 * The provider is kept rather than its value, so each get() pulls a fresh FollowerApi from it.
	 */
	public FollowerViewModelFactory(n.a.a<FollowerApi> followerApi){
		this.apiProvider = followerApi;
	}

	public static FollowerViewModelFactory create(n.a.a<FollowerApi> apiProvider) {

		return new FollowerViewModelFactory(apiProvider);
	}



	@Override
	public FollowerViewModel get(){
		// Builds a new view model on every call.
		return new FollowerViewModel(apiProvider.get());
	}
}
