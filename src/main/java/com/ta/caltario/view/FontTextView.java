/*
 * Picks a Roboto face from the app's fonts asset folder by a string code. When the file cannot be
 * loaded, it falls back to the system default face.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView whose Roboto face is chosen by setFontType: "1" regular, "2" medium, "3" bold. */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFontType(String type) {
        // Any type other than "2" or "3", null included, gives Regular. Calling equals on the
        // literal avoids calling a method on a null type.
        String face = "2".equals(type) ? "Medium" : "3".equals(type) ? "Bold" : "Regular";
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-" + face + ".ttf"));
        } catch (RuntimeException e) {
            // createFromAsset throws a RuntimeException when the asset cannot be loaded. The
            // fallback keeps bold for "3", but medium becomes normal.
            setTypeface(Typeface.DEFAULT, "3".equals(type) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
