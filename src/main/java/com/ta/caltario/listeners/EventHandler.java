package com.ta.caltario.listeners;

/** Receives a finished step (token refresh, retry, dialog answer) with its string results. */
public interface EventHandler<T> {
    /**
     * T is not used; results arrive only as strings, and there may be none.
     */
    void handleEvent(String... data);
}
