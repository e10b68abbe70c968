// Stand-in for PayTabs' payment screen (com.paytabs:paytabs_sdk, not served here). Billing answers
// unpaid: the screen takes no card, returns at once with pt_response_code "336" (cancelled by the
// consumer) and no transaction id, and finishes. No request leaves the machine.
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayTabActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pt_response_code", "336");
        result.putExtra("pt_transaction_id", "");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
