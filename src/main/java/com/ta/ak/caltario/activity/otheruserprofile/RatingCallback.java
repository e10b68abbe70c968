/*
 * Receives the rating request's result for ActivityRatingListing. It shows an error toast or
 * passes the model to showRating. On an unauthorized response, it refreshes the token through the
 * listing's shared AccountManager, handing over a RetryListener that reloads the same user's
 * ratings.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import com.ta.caltario.bean.RatingModel;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;

class RatingCallback implements ApiCall.ResultCallback2<RatingModel> {

	final ActivityRatingListing listing;

	final String userId;

	RatingCallback(ActivityRatingListing listing, String userId) {
		this.listing = listing;
		this.userId = userId;
	}


	@Override
	public void onResult(RatingModel ratingModel, String apiError) {
		if ( null != apiError ) {

			ViewUtils.showToast(apiError);
		}
		else {

			listing.showRating(ratingModel);
		}
	}

	@Override
	public void onUnauthorizedAccess() {

		if ( listing.loginPrompt == null ) {

			listing.loginPrompt = new AccountManager();
		}

		listing.loginPrompt.refreshToken(new WeakReference(listing), new RetryListener(this));
	}
}
