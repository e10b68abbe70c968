/*
 * Repeats a withdrawal with the arguments stored by WithdrawResultCallback, ignoring the event
 * arguments.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class RetryListener implements EventHandler {

    final WithdrawResultCallback callback;

    RetryListener(WithdrawResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String ... args) {
        // Fields go back in the same positions the constructor received them, so each branch reads
        // the same values again.
        callback.withdrawal.submitWithdrawal(
                callback.amount,
                callback.currency,
                callback.bankName,
                callback.accountNumber,
                callback.iban,
                callback.accountHolder,
                callback.type,
                callback.message);
    }

}
