/*
 * After a token refresh, repeats the send-code request using the phone and flag that the failed
 * SendCodeCallback kept.
 */
package app.checkout.buynow;

import com.ta.caltario.listeners.EventHandler;

class SendCodeRetryListener implements EventHandler {

    private final SendCodeCallback callback;

    SendCodeRetryListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... params) {
        callback.fragment.sendSmsCode(callback.phone, callback.requestFlag);
    }


}
