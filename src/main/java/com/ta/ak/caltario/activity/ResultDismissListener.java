/*
 * OK button listener for the promo dialog showing the server's message; it closes the dialog and
 * finishes ActivityPromoCode with RESULT_OK.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.DialogInterface;

class ResultDismissListener implements DialogInterface.OnClickListener {

    final PromoRedeemCallback callback;

    ResultDismissListener(PromoRedeemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The result is set before finish so it reaches the caller.
        callback.promoActivity.setResult(Activity.RESULT_OK);
        callback.promoActivity.finish();
    }
}
