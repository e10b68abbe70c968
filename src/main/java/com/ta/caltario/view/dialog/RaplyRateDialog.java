package com.ta.caltario.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ta.ak.caltario.activity.R;

/**
 * "Rate the app" prompt: five stars tagged "1".."5". A tap closes it and hands the tapped star to
 * the listener, which reads the rating from its tag.
 */
public class RaplyRateDialog extends DialogFragment {
    /**
     * Held only in this instance, so a dialog the system recreates has no listener and a tap just
     * closes it.
     */
    private View.OnClickListener listener;

    public void open(FragmentManager manager, View.OnClickListener listener) {
        this.listener = listener;
        show(manager, "RaplyRateDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_raply_rate, container, false);
        ViewGroup stars = view.findViewById(R.id.rate_stars);
        // Every direct child of the stars group gets the click handler, so each child counts as a
        // star.
        for (int i = 0; i < stars.getChildCount(); i++) {
            stars.getChildAt(i).setOnClickListener(v -> {
                // The dialog is closed before the listener runs, so the listener must not expect
                // it to be showing.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        return view;
    }
}
