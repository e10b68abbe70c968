/*
 * Runs the terms request again with the stored activity and type when the token refresh signals
 * it, ignoring the event arguments.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class ReloadListener implements EventHandler {

    final TermsResultCallback callback;

    ReloadListener(TermsResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(String ... args) {
        callback.policy.fetchTerms(callback.type);
    }

}
