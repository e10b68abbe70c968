/*
 * OK button listener for the credit-added promo dialog; it closes the dialog and finishes
 * ActivityPromoCode with RESULT_OK.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.DialogInterface;

class ResultDialogDismissListener implements DialogInterface.OnClickListener {

    final PromoRedeemCallback callback;

    ResultDialogDismissListener(PromoRedeemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The result is set before finish so the caller receives it.
        callback.promoActivity.setResult(Activity.RESULT_OK);
        callback.promoActivity.finish();
    }
}
