/*
 * Runs after a token refresh and resubmits the withdrawal through the owning activity, passing the
 * stored arguments in the order of submitWithdrawal's parameters; event params are ignored.
 */
package com.ta.ak.caltario.activity.withdrawal.view;

import com.ta.caltario.listeners.EventHandler;

class OnRetryAuthListener implements EventHandler {

    final WithdrawalSubmitCallback callback;

    OnRetryAuthListener(WithdrawalSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.owner.submitWithdrawal(callback.amount, callback.currency, callback.payee, callback.account, callback.bankCode, callback.note, callback.withdrawType, callback.message);
    }
}
