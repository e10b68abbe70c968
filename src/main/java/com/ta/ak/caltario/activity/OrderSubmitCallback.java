/*
 * Completes a location submission started by submitLocation. Each result first closes the progress
 * dialog; a null result shows the error in an alert. On success the submitted bean is stored under
 * LAST_ACCEPT_ORDER_KEY for the next bindPost, and a green-themed dialog whose OK button
 * (SubmitDialogOkListener) returns RESULT_OK and finishes the activity. An unauthorized response
 * refreshes the token and resubmits the same bean through SubmitRetryListener.
 */
package com.ta.ak.caltario.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.ta.caltario.bean.ShippingLocationBean;
import com.ta.caltario.network.ApiCall;

import androidx.appcompat.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;

import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

class OrderSubmitCallback implements ApiCall.ResultCallback2<String> {
    final ActivityAcceptOrder order;
    final ProgressDialog dialog;
    final ShippingLocationBean bean;
    final String postId;

    OrderSubmitCallback(ActivityAcceptOrder order, ProgressDialog dialog, ShippingLocationBean bean, String postId) {
        this.order = order;
        this.dialog = dialog;
        this.bean = bean;
        this.postId = postId;
    }

    @Override
    public void onResult(String result, String err) {
        dialog.dismiss();
        if (result == null) {
            AppUtils.showAlertDialog(order, order.getString(R.string.app_name), err);
            return;
        }
        // Stored only on success; the phone saved here already includes the calling code, which
        // bindPost strips again.
        Prefs.putString2("LAST_ACCEPT_ORDER_KEY", AppAccessor.getGson().toJson(bean, ShippingLocationBean.class));
        ContextThemeWrapper themedContext = new ContextThemeWrapper(order, R.style.ThemeGreen);
        new AlertDialog.Builder(themedContext)
                .setTitle(order.getString(R.string.app_name))
                .setMessage(err)
                .setPositiveButton("OK", new SubmitDialogOkListener(this))
                .create()
                .show();
    }

    @Override
    public void onUnauthorizedAccess() {
        if (order.loginHelper == null) {
            order.loginHelper = new AccountManager();
        }
        order.loginHelper.refreshToken(new WeakReference<>(order), new SubmitRetryListener(this));
    }
}
