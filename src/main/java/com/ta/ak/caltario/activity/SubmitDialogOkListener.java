/*
 * Handles OK on the success dialog: returns RESULT_OK with the order id and post id under the same
 * keys onBackPressed uses, then finishes the activity.
 */
package com.ta.ak.caltario.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SubmitDialogOkListener implements DialogInterface.OnClickListener {
    final OrderSubmitCallback callback;

    SubmitDialogOkListener(OrderSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent();
        data.putExtra("ORDER_ID_RC", callback.order.orderId);
        // The post id comes from the submission, not the activity field.
        data.putExtra("POST_ID_RC", callback.postId);
        callback.order.setResult(Activity.RESULT_OK, data);
        callback.order.finish();
    }
}
