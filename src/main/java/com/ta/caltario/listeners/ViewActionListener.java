package com.ta.caltario.listeners;

import android.view.View;
import android.widget.TextView;

import com.ta.caltario.bean.CaltaRioFragmentActivityBean;

/** Clicks on activity-feed rows: a plain row tap, or an order action with the buttons to disable. */
public interface ViewActionListener {
    void onFieldChanged(View view, CaltaRioFragmentActivityBean bean, String field, String data);

    /**
     * orderId and action name what to do to which order; toDisable holds the buttons the action
     * should turn off.
     */
    void onItemAction(View view, CaltaRioFragmentActivityBean bean, String orderId, int action, String from,
            TextView[] toDisable);
}
