/*
 * Handles OK on the purchase success dialog. It clears the home screen's browse posts when that
 * screen exists, then broadcasts "FINISH_ACTIVITY" with no data. Finally it opens the order
 * listing for the stored user id with CLEAR_TOP and finishes the verification activity.
 */
package com.ta.ak.caltario.activity.signup.emailverification;

import android.content.DialogInterface;
import android.content.Intent;

import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.otheruserprofile.ActivityOrderListing;

import app.util.AppAccessor;
import app.util.Prefs;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener {

    final CheckoutResultCallback callback;

    PurchaseDialogClickListener(final CheckoutResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();

        // getInstance2 can return null, so the browse posts are cleared only when an instance
        // exists.
        if (CaltaRioHomeActivity.getInstance2() != null) {
            CaltaRioHomeActivity.getInstance2().setBrowsePosts(null);
        }

        final CaltaRioApplication application = (CaltaRioApplication) AppAccessor.getContext();
        application.sendLocalBroadcast("FINISH_ACTIVITY", null);

        // The listing is started from the verification activity held by the callback, and that
        // activity is finished right after.
        Intent intent = new Intent(callback.activity, ActivityOrderListing.class);
        intent.putExtra("UserId", Prefs.getString2("userid", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }
}
