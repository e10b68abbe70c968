package com.ta.caltario.listeners;

import android.app.Activity;

/** Gives a dialog the activity it works for. */
public interface ActivityProvider {
    /**
     * A dialog should fetch the activity per use, not keep it.
     */
    Activity getActivity();
}
