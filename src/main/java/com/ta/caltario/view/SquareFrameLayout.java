/*
 * Measures a collapsing toolbar layout as a square by passing a single measure spec to the parent
 * for both width and height. An integer attribute read in the constructor chooses which spec is
 * used, and onMeasure applies that choice on every measure pass.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ta.ak.caltario.activity.StyleableAttrs;

public class SquareFrameLayout extends CollapsingToolbarLayout {
   
    // 0: size both dimensions from the width spec, otherwise from the height spec
    private int mTakeLengthOf = 0;

    public SquareFrameLayout(Context context) {
        this(context, null);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the styled attribute is not read, so the width spec stays in use.
        if(isInEditMode()) {
            return;
        }
        		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SquareFrameLayout);
		if(a != null) {
	        mTakeLengthOf = a.getInt(0, 0);
		}
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing one spec twice gives both axes the same constraint, e.g. an exact 300px width
		// spec with value 0 asks the parent for 300x300 whatever the height spec says.
		if(mTakeLengthOf == 0) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
    }

}
