/*
 * After a token refresh, repeats verifyCode with the code and phone that the failed VerifyCallback
 * kept.
 */
package app.checkout.buynow;

import com.ta.caltario.listeners.EventHandler;

class VerifyRetryListener implements EventHandler {

    private final VerifyCallback callback;

    VerifyRetryListener(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.fragment.verifyCode(callback.code, callback.phone);
    }


}
