/*
 * Handles the order status update sent by ActivityFeedFragment.onActivityResult. An error shows a
 * toast; success logs a seller-accept analytics event with the POST_ID_RC extra and refreshes the
 * feed. An unauthorized result refreshes the token and replays the activity result through
 * SellerAcceptOrderRetry.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;

import com.ta.ak.caltario.activity.R;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppUtils;

class SellerAcceptOrderCallback implements ApiCall.ResultCallback2 {
    final ActivityFeedFragment feedFragment;
    final Intent intent;
    final int requestCode;
    final int resultCode;

    SellerAcceptOrderCallback(ActivityFeedFragment feedFragment, Intent data, int requestCode, int resultCode) {
        this.feedFragment = feedFragment;
        this.intent = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public void onResult(Object result, String err) {
        if (err != null) {
            ViewUtils.showToast(err);
            return;
        }

        //Customized Event
        try {
            // The analytics step has its own try, so a failure there still lets the feed refresh.
            Bundle bundle = new Bundle();
            bundle.putString(feedFragment.getString(R.string.event_seller_accept_order_postid), intent.getStringExtra("POST_ID_RC"));
            bundle.putString(feedFragment.getString(R.string.event_seller_accept_order_category), "");
            bundle.putString(feedFragment.getString(R.string.event_seller_accept_order_buyitnowprice), "");
            AppUtils.logFirebaseEvent(feedFragment.getString(R.string.event_seller_accept_order_activityfeed), bundle);
        }catch (Exception ex){
            ex.printStackTrace();
        }


        this.feedFragment.onRefresh();
    }

    @Override
    public void onUnauthorizedAccess() {
        // Shares the fragment's AccountManager and creates it on first use.
        if (this.feedFragment.accountVerifier == null) {
            this.feedFragment.accountVerifier = new AccountManager();
        }
        this.feedFragment.accountVerifier.refreshToken(new WeakReference<>(this.feedFragment.getActivity()), new SellerAcceptOrderRetry(this));
    }
}
