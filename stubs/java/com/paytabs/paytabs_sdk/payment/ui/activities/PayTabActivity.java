// Stand-in for PayTabs' payment screen (com.paytabs:paytabs_sdk, not served here). Billing answers
// unpaid: the screen takes no card, returns at once with pt_response_code "336" (cancelled by the
// consumer) and no transaction id, and finishes. Only a test's own call (payNextWith) makes the next
// payment come back as done ("100") with the test's transaction id, which the app then verifies with
// the stand-in gateway. No request leaves the machine.
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayTabActivity extends Activity {
    private static String nextTransactionId;

    /** For tests: the next payment screen answers paid with this transaction id. */
    public static void payNextWith(String transactionId) {
        nextTransactionId = transactionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String transactionId = nextTransactionId;
        nextTransactionId = null;
        Intent result = new Intent();
        result.putExtra("pt_response_code", transactionId != null ? "100" : "336");
        result.putExtra("pt_transaction_id", transactionId != null ? transactionId : "");
        setResult(transactionId != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
