/*
 * Reruns fetchBalanceForActivity with the failed callback's activity reference and handler once
 * refreshToken succeeds; the event parameters are ignored.
 */
package app.util;

import com.ta.caltario.listeners.EventHandler;

class RetryBalanceListener implements EventHandler {

    final BalanceCallback balanceCallback;

    RetryBalanceListener(BalanceCallback balanceCallback) {
        this.balanceCallback = balanceCallback;
    }

    @Override
    public void handleEvent(String... params) {
        balanceCallback.accountManager.fetchBalanceForActivity(balanceCallback.activityRef, balanceCallback.handler);
    }
}
