package com.ta.caltario.view.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Scroll listener that reports whether the top view is still on screen and how far it has been
 * scrolled past (alpha 0 = at the top, 1 = scrolled away), for fading in a compact toolbar.
 */
public abstract class OnScrollChangedViewExists implements ViewTreeObserver.OnScrollChangedListener {
    private final View scrollView;
    private final View topView;

    public OnScrollChangedViewExists(View scrollView, View topView) {
        this.scrollView = scrollView;
        this.topView = topView;
    }

    @Override
    public void onScrollChanged() {
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);
        // False once no part of topView is on screen; the rect is overwritten with the visible
        // part.
        boolean visible = topView.getLocalVisibleRect(bounds);
        int height = topView.getHeight();
        // Scroll over the view's height, clamped to 0..1: 150 px past a 300 px view gives 0.5. A
        // view not laid out yet (height 0) counts as fully scrolled away.
        float alpha = height == 0 ? 1f : Math.max(0f, Math.min(1f, (float) scrollView.getScrollY() / height));
        onViewPositionChanged(topView, visible, alpha);
    }

    protected abstract void onViewPositionChanged(View topView, boolean isVisibleOnScreen, float alpha);
}
