/*
 * Converts the dp arguments to pixels once, using the display density. On each outline request, it
 * builds a rounded rectangle scaled about the view's centre and shifted down by the converted
 * offset.
 */
package com.ta.caltario.view.utils;

import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A rounded outline scaled around the view's centre and moved down by yShift dp (casts the shadow). */
public class OutlineProvider extends ViewOutlineProvider {
    private final float scaleX;
    private final float scaleY;
    private final int yShift;
    private final float radius;

    public OutlineProvider(Resources resources, float scaleX, float scaleY, int yShiftDp, float radiusDp) {
        float density = resources.getDisplayMetrics().density;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.yShift = Math.round(yShiftDp * density);
        this.radius = radiusDp * density;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int w = Math.round(view.getWidth() * scaleX);
        int h = Math.round(view.getHeight() * scaleY);
        // Example: a 200 px wide view with scaleX 0.9 gives w 180 and left (200-180)/2 = 10. A
        // yShift of 4 dp at density 2 moves the top down by 8 px.
        int left = (view.getWidth() - w) / 2;
        int top = (view.getHeight() - h) / 2 + yShift;
        outline.setRoundRect(left, top, left + w, top + h, radius);
    }
}
