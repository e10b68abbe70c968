package com.ta.ak.caltario.activity;

/** The attribute sets the custom views read with obtainStyledAttributes (res/values/home_attrs.xml). */
public final class StyleableAttrs {
    /**
     * Aliases of the R.styleable arrays; the attribute indexes into them still come from
     * R.styleable.
     */
    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;
    public static final int[] ColoredRatingBar = R.styleable.ColoredRatingBar;

    /**
     * Constants only; never instantiated.
     */
    private StyleableAttrs() {
    }
}
