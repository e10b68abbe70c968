/*
 * Handles the order-detail response for the accept screen. A successful JSON result is parsed into
 * a BuyingSellingBean whose buyer name, post name and price, with the currency, are formatted into
 * the activity's tag line; a null result toasts the error. An unauthorized response refreshes the
 * token and retries through BuyerRetryListener.
 */
package com.ta.ak.caltario.activity;

import android.widget.Toast;

import com.ta.caltario.bean.BuyingSellingBean;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;

class BuyerInfoCallback implements ApiCall.ResultCallback2<String> {
    final ActivityAcceptOrder order;
    final String paymentId;

    BuyerInfoCallback(ActivityAcceptOrder order, String paymentId) {
        this.order = order;
        this.paymentId = paymentId;
    }

    @Override
    public void onResult(String result, String err) {
        if (result == null) {
            Toast.makeText(order, err, Toast.LENGTH_LONG).show();
            return;
        }
        BuyingSellingBean data = AppAccessor.getGson().fromJson(result, BuyingSellingBean.class);
        if (data != null) {
            // Arguments follow the placeholder order of the format string resource; a null parse
            // leaves the tag unchanged.
            order.tagView.setText(String.format(order.getString(R.string.accept_now_location_tag_title),
                    data.getBuyerName(), data.getPostName(), data.getBuyItNowPrice(), AppUtils.getCountryCurrencyPref()));
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Lazily creates the activity's shared AccountManager, which the other callbacks reuse.
        if (order.loginHelper == null) {
            order.loginHelper = new AccountManager();
        }
        order.loginHelper.refreshToken(new WeakReference<>(order), new BuyerRetryListener(this));
    }
}
