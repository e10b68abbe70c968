package com.ta.caltario.listeners;

/** A dialog or list hands back the chosen value. */
public interface ResultCallback2<T> {
    /**
     * This is not ApiCall.ResultCallback2, which also takes an error and a 401 event.
     */
    void onResultReceived(T result);
}
