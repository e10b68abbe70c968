/*
 * Repeats the settings fetch on the stored activity with the same chat payload after a token
 * refresh, ignoring the token values passed in.
 */
package com.ta.ak.caltario.activity;

import com.ta.caltario.listeners.EventHandler;

class RetryAuthListener implements EventHandler{
    
    final SettingsResultCallback callback;
    
    RetryAuthListener(SettingsResultCallback callback){
        this.callback = callback;
    }
    
    @Override
    public void handleEvent(String... newAndExpiryToken) {
        callback.activity.fetchSettings(callback.chatPayload);
    }
}
