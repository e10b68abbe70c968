package com.ta.caltario.view.utils;

/** A pager adapter that hands out the page object at a position. */
public interface ObjectAtPositionInterface {
    /**
     * Position is the adapter's page index.
     */
    Object getObjectAtPosition(int position);
}
