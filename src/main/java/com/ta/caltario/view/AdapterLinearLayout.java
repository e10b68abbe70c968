package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/** A LinearLayout that shows every row of an Adapter (no recycling, no scrolling). */
public class AdapterLinearLayout extends LinearLayout {

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a fresh view for every row each time it is called, after dropping the old ones. The
     * adapter is not observed, so call this again after its data changes.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
