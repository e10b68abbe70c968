/*
 * Handles the server reply to the email-validity request sent by registerSocialUser. A null result
 * shows the error and signs out of the provider. Otherwise the JSON is parsed: a true status
 * stores the user and navigates, while a false status shows the server message. On an unauthorized
 * reply, the token is refreshed and RetryLoginListener resends the same registration.
 */
package com.ta.ak.caltario.activity.signup.mobileverification;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.RequestCheckoutByPaytab;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.util.viewmodel.AuthViewModel;
import app.util.AccountManager;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback implements ApiCall.ResultCallback2<String> {
    final ActivitySocialConnect activity;
    // 2 = Facebook, 3 = Google
    final int loginType;
    /**
     * Captured from the original request so they can be stored on success and reused by
     * RetryLoginListener.
     */
    final String firstName, lastName, email, socialId;

    LoginResultCallback(ActivitySocialConnect activity, int loginType,
                        String f, String l, String e, String id) {
        this.activity = activity;
        this.loginType = loginType;
        firstName = f;
        lastName = l;
        email = e;
        socialId = id;
    }

    @Override
    public void onResult(final String result, String errorMsg) {
        if (result == null) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
            if (loginType == 2) {
                try {
                    // Logging out of Facebook means the next tap starts a fresh login.
                    FacebookSdk.clearLoggingBehaviors();
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (loginType == 3) {
                activity.googleSignOut();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Missing keys give "" from optString; a missing "status" gives false and is
                // treated as a rejection.
                String userId = jsonObject.optString("UserID");
                String userName = jsonObject.optString("UserName");
                boolean status = jsonObject.optBoolean("status");
                // errorMsg is replaced with the server's message for the rejection toast.
                errorMsg = jsonObject.optString("message");

                if (status) {
                    // A reply such as {"status":true,"UserID":"42","UserName":"ana"} stores "42"
                    // and "ana" alongside the names and email captured at request time.
                    Prefs.putString2("userid", userId);
                    Prefs.putString2("username", userName);
                    Prefs.putString2("fname", firstName);
                    Prefs.putString2("lname", lastName);
                    Prefs.putString2("email", email);

                    if (loginType == 2) {
                        Prefs.putString2("login_from", "facebook");
                        try {
                            ((CaltaRioApplication) activity.getApplicationContext()).syncSupportUser("Facebook");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (loginType == 3) {
                        Prefs.putString2("login_from", "google");
                        try {
                            ((CaltaRioApplication) activity.getApplicationContext()).syncSupportUser("Facebook");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Prefs.putBoolean2("IsEmailverified", true);
                    Prefs.putBoolean2("signedin", true);

                    // saveUser is asynchronous, so navigation to the dashboard does not wait for
                    // it.
                    if (!activity.guestCheckout) {
                        if (activity.authHelper.hasLocation()) {
                            activity.saveUser();
                            AppUtils.navigateToDashboard(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else activity.authHelper.openLocationWithIpFlag(activity.activityRef);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("GuestCheckoutstatus", "true");

                        // The stored guest purchase request decides the route. When it is null or
                        // its cash-on-delivery value is empty, success is broadcast and the screen
                        // closes.
                        RequestCheckoutByPaytab requestData = AppAccessor.getGson().fromJson(Prefs.getString2("GuestPurReq", ""), RequestCheckoutByPaytab.class);
                        if (requestData != null && !requestData.getCashOnDelivery().isEmpty()) {
                            // Posts TRUE to the activity-scoped AuthViewModel and leaves the
                            // activity open.
                            ViewModelProviders.of(activity).get(AuthViewModel.class).post(Boolean.TRUE);
                        } else {
                            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("GUEST_CHECKOUT", hashMap);
                            activity.finish();
                        }
                    }
                } else {
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the user sees no message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnauthorizedAccess() {
        // Each unauthorized reply triggers another refresh, followed by a retry of the
        // registration.
        if (activity.authHelper == null) activity.authHelper = new AccountManager();
        activity.authHelper.refreshToken(new WeakReference<Activity>(activity),
                new RetryLoginListener(this));
    }
}
