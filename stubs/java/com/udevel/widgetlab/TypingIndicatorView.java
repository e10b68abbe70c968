// Stand-in for com.udevel.widgetlab.TypingIndicatorView (a JitPack widget, not served here): the
// "other user is typing" row, drawn as three grey dots. The chat only shows and hides it; with
// wrap_content it takes the dots' own size (36 x 16 dp).
package com.udevel.widgetlab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TypingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TypingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(36 * dp), widthMeasureSpec),
                resolveSize(Math.round(16 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(r * (2 + 3 * i), getHeight() / 2f, r, paint);
        }
    }
}
