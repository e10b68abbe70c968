/*
 * Draws the circle-clipped image, then strokes a white ring 2 dp wide over its edge. The ring is
 * drawn after super.onDraw has restored the canvas, so the circle clip does not cut it.
 */
package com.ta.caltario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A CircleImageView with a thin white ring. */
public class BorderCircleImageView extends CircleImageView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderCircleImageView(Context context) {
        this(context, null);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        ring.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is pulled in by half the stroke because a stroke is centered on its path,
        // which keeps the ring inside the view. A 100 px square at density 2 has a 4 px stroke, so
        // r = 50 - 2 = 48.
        float r = Math.min(getWidth(), getHeight()) / 2f - ring.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ring);
    }
}
