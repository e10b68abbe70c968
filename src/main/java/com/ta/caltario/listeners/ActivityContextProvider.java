package com.ta.caltario.listeners;

import android.app.Activity;

/** Gives a view model the activity it starts screens from. */
public interface ActivityContextProvider {
    /**
     * Keeping the result in a long-lived view model keeps the activity in memory.
     */
    Activity getActivityContext();
}
