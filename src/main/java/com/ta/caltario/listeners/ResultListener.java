package com.ta.caltario.listeners;

/** A post row's like state changed: position, "true"/"false", new like count ("" if unknown). */
public interface ResultListener {
    /**
     * Parse count as a number only when it is not empty.
     */
    void onResult(int position, String status, String count);
}
