/*
 * Handles the reply to the logout request that AccountManager.loadProfile sends. A null result
 * shows the error in a dialog. Any other result resets the avatar, clears the session, updates the
 * home screen when present, logs out of SyneVik and opens DashboardActivity, finishing the current
 * activity. Unauthorized access refreshes the token, and RetryRefreshListener then reruns
 * loadProfile.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.synevik.library.R;
import com.synevik.library.core.SyneVik;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.network.ApiCall;

import java.lang.ref.WeakReference;

import app.browse.HomeFragment;

class RefreshCallback implements ApiCall.ResultCallback2<String> {

    final AccountManager accountManager;
    final WeakReference activityRef;
    final ImageView avatarView;

    RefreshCallback(AccountManager accountManager, WeakReference activityRef, ImageView avatarView) {
        this.accountManager = accountManager;
        this.activityRef = activityRef;
        this.avatarView = avatarView;
    }

    @Override
    public void onResult(String result, String errorMessage) {
        if (result == null) {
            // The casts assume the reference still holds an Activity. If it was cleared, no
            // dialog is shown; the later navigation still gets a null context.
            Activity activity = (Activity) activityRef.get();
            if (activity == null) {
                return;
            }
            AppUtils.showAlertDialog((Context) activity, activity.getString(R.string.app_name), errorMessage);
            return;
        }
        if (avatarView != null) {

            // Puts the default avatar drawable back on the view.
            avatarView.setImageResource(com.ta.ak.caltario.activity.R.drawable.ava);
        }
        // The session is cleared before AppUtils.setUserId below, so that call receives the
        // signed-out id "-1".
        accountManager.clearSession();
        if (activityRef.get() instanceof CaltaRioHomeActivity) {
            CaltaRioHomeActivity caltarioHomeActivity = (CaltaRioHomeActivity) activityRef.get();
            caltarioHomeActivity.setLocationLabel("0" + " " + AppUtils.getCountryCurrencyPref());
            caltarioHomeActivity.refreshHomePage();
            // The unread counter on HomeFragment is reset only when no avatar view was passed.
            if (avatarView == null) {
                HomeFragment.getInstance().unreadCount.setText("0");
            }
        }
        AppUtils.setUserId(Prefs.getString2("userid", ""));
        //SyneVik customer log out
        SyneVik.logout(null);

        // CLEAR_TOP drops any activities above an existing DashboardActivity in the task; the
        // current activity is then finished.
        final Intent intent = new Intent((Context) activityRef.get(), DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) activityRef.get()).startActivity(intent);
        ((Activity) activityRef.get()).finish();
    }

    @Override
    public void onUnauthorizedAccess() {

        accountManager.refreshToken(activityRef, new RetryRefreshListener(this));
    }
}
