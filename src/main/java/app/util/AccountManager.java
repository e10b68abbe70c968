/*
 * Manages the signed-in account state held in shared preferences through Prefs: it reads
 * verification, location and user-id flags, resets the session, and starts server calls for
 * settings, token refresh, logout and balance. Network work goes through ApiCall with callbacks.
 * When a callback reports unauthorized access, refreshToken asks for a new token and, on success,
 * calls an EventHandler that reruns the original request, as RetryBalanceListener and
 * RetryRefreshListener do. A failed refresh clears the session and restarts the app at
 * ActivitySplash. Activities are held in WeakReferences, and the open methods check the reference
 * before using it.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.synevik.library.R;
import com.ta.ak.caltario.activity.ActivitySplash;
import com.ta.ak.caltario.activity.signup.location.ActivityLocation;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivityMobileVerification;
import com.ta.ak.caltario.activity.signup.mobileverification.ActivitySocialConnect;
import com.ta.caltario.listeners.EventHandler;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.client.CaltarioUMResponse;
import com.ta.caltario.network.retrofit.modelrequest.GenerateToken;
import com.ta.caltario.network.retrofit.modelrequest.SettingsRequest;
import com.ta.caltario.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    /**
     * Reads the calling-code prefix that CountryManager.saveSelectedLocation stores; gives an
     * empty string when no location has been saved.
     */
    public static String getSelectedCountryCallingCode() {
        return Prefs.getString2("SELECTED_COUNTRY_CALLING_CODE_KEY", "");
    }

    /**
     * Resets each session key to its signed-out value rather than removing it; "userid" becomes
     * "-1", which hasUserId counts as no user.
     */
    final void clearSession() {

        Prefs.putBoolean2("signedin", false);
        Prefs.putString2("imgurl", "");
        Prefs.putString2("userid", "-1");
        Prefs.putString2("total_unread", "0");
        Prefs.putString2("FROM_WHICH_SIGN_IN", "");
        Prefs.putString2("applogin", "false");
        Prefs.putBoolean2("isUserFromReferral", false);

        Prefs.putString2("username", "");
        Prefs.putString2("fname", "");
        Prefs.putString2("lname", "");
        Prefs.putString2("email", "");
        Prefs.putBoolean2("IsEmailverified", false);
        Prefs.putBoolean2("Isphoneverified", false);
        Prefs.putString2("joindate", "");
        Prefs.putString2("contactno", "");
        Prefs.putString2("noofpost", "");
        Prefs.putString2("AUTH_TOKEN_KEY", "");
        Prefs.putString2("REFRESH_TOKEN_KEY", "");

        // Each sign-out step has its own try/catch, so a failure in Firebase, Facebook or the
        // local database does not stop the remaining steps; the preference reset above runs before
        // all of them.
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FacebookSdk.clearLoggingBehaviors();
            LoginManager.getInstance().logOut();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            AppAccessor.getDatabase().clearMessages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the session, then, when the activity is still reachable, closes every activity in its
     * task affinity and launches ActivitySplash; NEW_TASK with CLEAR_TASK leaves no earlier screen
     * on the back stack. With a cleared reference only the session reset happens.
     */
    private void logoutAndRestart(WeakReference<Activity> activityRef, String error) {

        clearSession();
        if (activityRef != null && activityRef.get() != null) {
            try {
                activityRef.get().finishAffinity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Intent intent = new Intent(activityRef.get(), ActivitySplash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Sends the AppConfig notification and location flags plus the stored user id and language
     * (default "1") to the server. Both callbacks do nothing, so the outcome is never checked.
     * Without a network it shows a no-internet alert instead.
     */
    public void refreshSettings() {

        if (NetworkUtils.isNetworkAvailable()) {
            SettingsRequest settingsRequest = new SettingsRequest();
            settingsRequest.setUserId(Prefs.getString2("userid", ""));
            settingsRequest.setLanguage(Prefs.getString2("languageprefkey", "1"));

            settingsRequest.setEnableNotificationChat(AppConfig.emailChatNotification);
            settingsRequest.setEnableNotificationActivityonListedItems(AppConfig.emailListedItemsNotification);
            settingsRequest.setPushNotificationChatAllMessage(AppConfig.pushChatFlag);
            settingsRequest.setPushActivityoffollowedusers(AppConfig.pushFollowedFlag);

            settingsRequest.setPushNewfollowers(AppConfig.pushNewFollowerFlag);
            settingsRequest.setPushActivityonlisteditems(AppConfig.pushListedItemFlag);
            settingsRequest.setPushFlashdeals(AppConfig.pushFlashDealFlag);
            settingsRequest.setPushActivityonfavoriteitems(AppConfig.pushFavoriteItemFlag);
            settingsRequest.setLocationService(AppConfig.locationStatus);

            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<String>() {
                @Override
                public void onResult(String result, String errorMessage) {

                }

                @Override
                public void onUnauthorizedAccess() {

                }
            });
            apiCall.updateUserSettings(settingsRequest);
        } else {
            AppUtils.showAlertDialog(AppAccessor.getContext(),
                    AppAccessor.getResources().getString(R.string.app_name),
                    AppAccessor.getResources().getString(com.ta.ak.caltario.activity.R.string.no_internet));
        }
    }

    /**
     * Requests a new JWT. On success it stores the token and the new refresh token id, then calls
     * handler with "success" so the caller can retry its original request. A null response, an
     * empty token or an unauthorized reply all end in logoutAndRestart. Nothing happens, and the
     * handler is never called, when the activity is gone or there is no network.
     */
    public void refreshToken(WeakReference<Activity> activityRef, EventHandler handler) {
        if (activityRef.get() != null && NetworkUtils.isNetworkAvailable()) {

            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<GenerateToken>() {
                @Override
                public void onResult(GenerateToken generateToken, String errorMessage) {
                    if (generateToken == null) {
                        logoutAndRestart(activityRef, errorMessage);
                        return;
                    }

                    if (TextUtils2.isNullOrEmpty(generateToken.getJwtToken())) {
                        logoutAndRestart(activityRef, errorMessage);
                        return;
                    }

                    // Both tokens are committed before the handler runs, so the prefs already hold
                    // the new values when any retry starts.
                    Prefs.putString2("AUTH_TOKEN_KEY", generateToken.getJwtToken());
                    Prefs.putString2("REFRESH_TOKEN_KEY", generateToken.getNewTokenId());

                    handler.handleEvent("success");
                }

                @Override
                public void onUnauthorizedAccess() {
                    logoutAndRestart(activityRef, null);
                }
            });

            apiCall.generateJwtToken("");
        }
    }

    /**
     * True only when both verification flags are stored as true; a missing key counts as false.
     */
    public boolean isPhoneAndEmailVerified() {
        if (Prefs.getBoolean2("Isphoneverified", false) && Prefs.getBoolean2("IsEmailverified", false)) {
            return true;
        }
        return false;
    }

    public boolean isEmailVerified() {
        return Prefs.getBoolean2("IsEmailverified", false);
    }

    /**
     * False when latitude and longitude are both empty, or both "0.0d" in any case. One usable
     * coordinate is enough to pass: latitude "" with longitude "25.1" gives true. Two missing keys
     * read as "" and give false.
     */
    public boolean hasLocation() {

        return !(Prefs.getString2("latitude", "").isEmpty() && Prefs.getString2("longitude", "").isEmpty())
                && !(Prefs.getString2("latitude", "0.0d").equalsIgnoreCase("0.0d")
                && Prefs.getString2("longitude", "0.0d").equalsIgnoreCase("0.0d"));
    }

    /**
     * @return {@code true} if phone is verified
     */
    public boolean isPhoneVerified() {
        return Prefs.getBoolean2("Isphoneverified", false);
    }

    /**
     * Empty, "0" and "-1" mean no user.
     */
    public boolean hasUserId() {

        return !Prefs.getString2("userid", "").equalsIgnoreCase("") && !Prefs.getString2("userid", "").equalsIgnoreCase("0")
                && !Prefs.getString2("userid", "").equalsIgnoreCase("-1");
    }

    /**
     * Sends a logout request for the stored user id. RefreshCallback handles the reply: it clears
     * the session on success and retries through refreshToken when unauthorized. Nothing is sent
     * without a live activity or a network.
     */
    public void loadProfile(WeakReference<Activity> activityRef, ImageView avatarView) {
        if (activityRef != null && activityRef.get() != null && NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new RefreshCallback(this, activityRef, avatarView));
            apiCall.logOut(Prefs.getString2("userid", ""));
        }
    }

    /**
     * Opens ActivityLocation with an extra whose key and value are both "ALLOW_IP_LOCATION_IK",
     * then finishes the caller; openLocationSetup does the same without the extra.
     */
    public void openLocationWithIpFlag(WeakReference<Activity> activityRef) {
        if (activityRef != null && activityRef.get() != null) {

            activityRef.get().startActivity(new Intent(activityRef.get(), ActivityLocation.class)
                    .putExtra("ALLOW_IP_LOCATION_IK", "ALLOW_IP_LOCATION_IK")
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
            activityRef.get().finish();
        }
    }

    public void openLocationSetup(WeakReference<Activity> activityRef) {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivity(new Intent(activityRef.get(), ActivityLocation.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activityRef.get().finish();
        }
    }

    public void openMobileVerification(WeakReference<? extends Activity> activityRef) {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivity(new Intent(activityRef.get(), ActivityMobileVerification.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activityRef.get().finish();
        }
    }

    /**
     * Unlike the other open methods, this one leaves the calling activity running.
     */
    public void openSocialConnect(WeakReference<? extends Activity> activityRef) {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivity(new Intent(activityRef.get(), ActivitySocialConnect.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Fetches the balance and passes the cash, free credit and pending strings to handler, in that
     * order. Failures show a toast, and an unauthorized reply is ignored; fetchBalanceForActivity
     * is the variant that refreshes the token and retries.
     */
    public void fetchBalance(EventHandler handler) {
        if (NetworkUtils.isNetworkAvailable()) {
            ApiCall apiCall = new ApiCall(new ApiCall.ResultCallback2<CaltarioUMResponse>() {
                @Override
                public void onResult(CaltarioUMResponse caltarioUMResponse, String errorMessage) {
                    if (caltarioUMResponse == null) {
                        ViewUtils.showToast(errorMessage);
                        return;
                    }
                    // An error code of "0" means success; the balance JSON is then parsed from the
                    // callback's second argument, not from the response object.
                    String result = caltarioUMResponse.getError();
                    if (result.equalsIgnoreCase("0")) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorMessage);
                            String freeCreditAmount = jsonObject.getString("freecredit");
                            String pendingAmount = jsonObject.getString("pending");
                            String cashAvailable = jsonObject.getString("availableincash");

                            // The raw strings are stored before the blank-to-"0" substitution
                            // below, so the prefs can hold "" while the handler receives "0". For
                            // example, cash "", free "5" and pending "2" store "" under
                            // USER_BALANCE and call handler with "0", "5", "2".
                            Prefs.putString2("USER_BALANCE", cashAvailable);
                            Prefs.putString2("USER_PENDING_BALANCE", pendingAmount);
                            Prefs.putString2("USER_FREE_CREDIT_BALANCE", freeCreditAmount);
                            if (freeCreditAmount.equalsIgnoreCase("")) {
                                freeCreditAmount = "0";
                            }
                            if (pendingAmount.equalsIgnoreCase("")) {
                                pendingAmount = "0";
                            }
                            if (cashAvailable.equalsIgnoreCase("")) {
                                cashAvailable = "0";
                            }

                            Map<String, Integer> map = new HashMap<>();
                            // Integer.valueOf throws NumberFormatException on a decimal such as
                            // "10.5"; the catch below handles it.
                            map.put("Free credit amount", Integer.valueOf(freeCreditAmount));
                            map.put("Pending amount", Integer.valueOf(pendingAmount));
                            map.put("Cash available amount", Integer.valueOf(cashAvailable));
                            int totalAmount = (Integer.parseInt(cashAvailable) + Integer.parseInt(freeCreditAmount));

                            handler.handleEvent(cashAvailable, freeCreditAmount, pendingAmount);
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ViewUtils.showToast(errorMessage);
                    }
                }

                @Override
                public void onUnauthorizedAccess() {

                }
            });
            apiCall.getAvailableCashInAccount();
        }
    }

    /**
     * Works like fetchBalance, with three differences: BalanceCallback reports errors in dialogs
     * on the activity, it may pass one formatted total to the handler, and on unauthorized access
     * it refreshes the token and calls this method again.
     */
    public void fetchBalanceForActivity(WeakReference<Activity> activityRef, EventHandler handler) {
        if (activityRef.get() != null && NetworkUtils.isNetworkAvailable()) {

            ApiCall apiCall = new ApiCall(new BalanceCallback(this, activityRef, handler));
            apiCall.getAvailableCashInAccount();
        }
    }
}
