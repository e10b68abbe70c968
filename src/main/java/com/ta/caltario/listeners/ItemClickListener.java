package com.ta.caltario.listeners;

import android.view.View;

/** A row click; view and item may be null. */
public interface ItemClickListener<T> {
    /**
     * Check view and item for null before use.
     */
    void onItemClicked(int position, View view, T item);
}
