/*
 * Resends the stored SMS request through the fragment when the token refresh reports back; the
 * event data is ignored.
 */
package app.checkout.buynow;

import com.ta.caltario.listeners.EventHandler;

class SmsUnauthorizedHandler implements EventHandler {

    final SmsCodCallback callback;

    SmsUnauthorizedHandler(SmsCodCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String... data) {
        callback.fragment.sendSmsCode(callback.phone,callback.flag);
    }
}
