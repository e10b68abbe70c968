/*
 * Stays out of gestures with two or more pointers so the page under them can handle them.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that leaves multi-touch (pinch) gestures to its pages. */
public class PinchViewPager extends ViewPager {

    public PinchViewPager(Context context) {
        super(context);
    }

    public PinchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two fingers down, returning false leaves the whole gesture to the page.
        if (ev.getPointerCount() > 1) return false;
        // An IllegalArgumentException thrown by ViewPager's own intercept during pointer changes
        // is swallowed, and the event is treated as not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
