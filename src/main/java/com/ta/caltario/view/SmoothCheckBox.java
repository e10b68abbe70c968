package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box whose check can be set with or without its change animation. */
public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (!animate) {
            // Without animation, the scale is left as it is.
            setChecked(checked);
            return;
        }
        // Shrinks to 60% before checking, then grows back over 150 ms, so the change shows as a
        // pop.
        setScaleX(0.6f);
        setScaleY(0.6f);
        setChecked(checked);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
