package com.ta.caltario.view;

/** Told when an endless list wants its next page. */
public interface EndlessRecyclerEvents {
    /**
     * Called when the next page should be fetched.
     */
    void startLoading();
}
