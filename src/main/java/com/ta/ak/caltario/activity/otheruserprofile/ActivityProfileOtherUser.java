/*
 * Hosts a ProfileFragment for a user id taken from the launching intent. getOtherUserId tries
 * three sources in order: an explicit extra set by start, then a deep link whose host starts with
 * branch, then the id stored in Prefs. onCreate clears all of the app's notifications, logs the
 * visit and places the fragment in the frame layout. Activity results are passed on to the
 * fragment.
 */
package com.ta.ak.caltario.activity.otheruserprofile;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ta.ak.caltario.activity.PushAwareActivity;
import com.ta.ak.caltario.activity.R;

import app.feed.ProfileFragment;
import app.util.AppUtils;
import app.util.ObjectUtils;
import app.util.Prefs;

public class ActivityProfileOtherUser extends PushAwareActivity {

    private ProfileFragment profileFragment;

    /**
     * Returns userId.
     *
     * @return String
     */
    private String getOtherUserId() {

        // Stays empty when there is no intent, and when a data URI is present but its host is
        // missing or does not start with branch.
        String user_id = "";
        if (getIntent() != null) {

            if (getIntent().hasExtra("activityOtherUserProfile") && !ObjectUtils.isNull(getIntent().getStringExtra("activityOtherUserProfile"))) {

                user_id =getIntent().getStringExtra("activityOtherUserProfile");
                AppUtils.sendUserInfo("View user profile", null);

            }
            else if (!ObjectUtils.isNull(getIntent().getData())) {

                // getHost() can be null for links that have no host, so it is checked before
                // startsWith is called on it.
                if (getIntent().getData().getHost() != null && getIntent().getData().getHost().startsWith("branch")) {
                    // getQueryParameter returns null when the link has no user_id, so the method
                    // can return null in that case.
                    user_id = getIntent().getData().getQueryParameter("user_id");
                    AppUtils.sendUserInfo("View user profile", null);
                }

            }
            else {
                // Reached only when the intent has neither the extra nor a data URI. It asks Prefs
                // for userid with an empty default.
                user_id = Prefs.getString2 ("userid", "");
            }
        }
        return user_id;
    }

    public static void start(Activity activity, String profileUserId) {

        Intent intent = new Intent(activity, ActivityProfileOtherUser.class);
        intent.putExtra("activityOtherUserProfile", profileUserId);
        activity.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the fragment explicitly, and skipped while the fragment has not
        // been created.
        if (profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppUtils.init();

        setContentView(R.layout.activity_profile_other_user);

        AppUtils.sendEvent("Marketplace-main", "other-user-profile", "enter", this);

        // getSystemService may return null. cancelAll, which removes every notification this app
        // has posted, runs only when a manager exists.
        final NotificationManager manager = (NotificationManager) this.getSystemService(Activity.NOTIFICATION_SERVICE);
        if ( manager != null ) {
            manager.cancelAll();
        }

        // profileFragment is null on every new instance. After recreation, a new fragment
        // therefore replaces any fragment the manager restored.
        if ( profileFragment == null ) {
            profileFragment = ProfileFragment.newInstance(getOtherUserId());
        }

        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.replace(R.id.frame_layout, profileFragment);
        fTransaction.commit();
    }
}
