// Stand-in for com.udevel.widgetlab.TypingIndicatorView (a JitPack widget, not served here): the
// "other user is typing" row, drawn as three grey dots. The chat only shows and hides it.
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
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(r * (2 + 3 * i), getHeight() / 2f, r, paint);
        }
    }
}
