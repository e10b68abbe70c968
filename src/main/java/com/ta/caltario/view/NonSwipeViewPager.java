/*
 * Returns false from both touch handlers, so the pager neither takes over nor handles a touch.
 * Pages change only from code, such as setCurrentItem, while touches still reach the page views.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager the user cannot swipe; pages change only from code. */
public class NonSwipeViewPager extends ViewPager {

    public NonSwipeViewPager(Context context) {
        super(context);
    }

    public NonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does the same as setAdapter.
     */
    public void storeAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
