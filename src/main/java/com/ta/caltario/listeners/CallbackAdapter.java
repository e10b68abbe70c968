/*
 * Lets a listener override only the events it cares about; each of the eight methods has an empty
 * body, so any event a subclass leaves alone is dropped.
 */
package com.ta.caltario.listeners;

/**
 * App-wide broadcast listener (ActionBroadcastReceiver); every event does nothing unless overridden.
 */
public class CallbackAdapter {
    public void onDetails(String message, String tag) {
    }

    public void onDataReceived(String postId, String status, String count) {
    }

    public void onStop() {
    }

    public void onError(String value) {
    }

    public void onInfo(String type, String value) {
    }

    public void onReset() {
    }

    public void onStateChanged(boolean state) {
    }

    public void onStart() {
    }
}
