/*
 * Receives the order-detail result started by ActivityFeedFragment.openOrderDetails and opens the
 * matching screen. An unauthorized result refreshes the token and retries through
 * OrderDetailRetry.
 */
package app.feed;

import android.widget.Toast;

import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderDetails;
import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

class OrderDetailCallback implements ApiCall.ResultCallback2<String> {
    final ActivityFeedFragment feedFragment;
    final String orderId;

    OrderDetailCallback(ActivityFeedFragment feedFragment, String orderId) {
        this.feedFragment = feedFragment;
        this.orderId = orderId;
    }

    @Override
    public void onResult(String data, String err) {
        // A null result shows err as a long toast (duration 1 is Toast.LENGTH_LONG) and stops.
        if (data == null) {
            Toast.makeText(this.feedFragment.getSafeActivity(), err, 1).show();
            return;
        }
        BuyingSellingBean bean = AppAccessor.getGson().fromJson(data, BuyingSellingBean.class);
        if (bean != null) {
            // The current user is the buyer when the order's buyer id matches the stored user id.
            // For the buyer, a "returned" order opens the support chat and any other status opens
            // the details with true. Everyone else gets the details with false.
            if (bean.getBuyerid().equalsIgnoreCase(Prefs.getString2("userid", ""))) {
                if (bean.getOrderstatus().equalsIgnoreCase("returned")) {
                    AppUtils.openChatIfSignedIn(new WeakReference<>(this.feedFragment.getActivity()), InjectingApplication.getComponent().getSharedPreferences());
                    return;
                }
                ActivityOrderDetails.start(this.feedFragment.getActivity(), bean.getOrderId(), true);
                return;
            }
            ActivityOrderDetails.start(this.feedFragment.getActivity(), bean.getOrderId(), false);
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Creates the fragment's shared AccountManager on first use. The refresh is given an
        // OrderDetailRetry that calls openOrderDetails again with the same order id.
        if (this.feedFragment.accountVerifier == null) {
            this.feedFragment.accountVerifier = new AccountManager();
        }
        this.feedFragment.accountVerifier.refreshToken(new WeakReference<>(this.feedFragment.getActivity()), new OrderDetailRetry(this));
    }
}
