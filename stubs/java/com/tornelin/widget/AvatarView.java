// Stand-in for com.tornelin.widget.AvatarView (an avatar widget library of which the first commit
// holds only com.tornelin.widget.styling; not served): a round ImageView that shows its image cropped
// to a circle, or else a coloured circle with the placeholder text, and an optional border.
// Only the members the SDK calls.
package com.tornelin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class AvatarView extends AppCompatImageView {
    /** PLACEHOLDER shades the placeholder circle so it looks raised; NONE keeps it flat. */
    public enum VolumetricType { NONE, PLACEHOLDER }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private String placeholder = "";
    private float textSizePercentage = 1f;
    private int borderWidth;
    private VolumetricType volumetricType = VolumetricType.NONE;

    public AvatarView(Context context) { this(context, null); }
    public AvatarView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fill.setColor(Color.LTGRAY);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        border.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTextColor(int color) { text.setColor(color); invalidate(); }
    public void setBackgroundPlaceholderColor(int color) { fill.setColor(color); invalidate(); }
    public void setTextSizePercentage(float percentage) { textSizePercentage = percentage; invalidate(); }
    public void setPlaceholderText(String value) { placeholder = value == null ? "" : value; invalidate(); }
    public void setVolumetricType(VolumetricType type) { volumetricType = type; invalidate(); }
    public void setTextTypeface(Typeface typeface) { text.setTypeface(typeface); invalidate(); }
    public void setBorderColor(int color) { border.setColor(color); invalidate(); }
    public void setBorderWidth(int px) { borderWidth = px; border.setStrokeWidth(px); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderWidth;
        if (radius <= 0) return;
        if (getDrawable() != null) {
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            canvas.drawCircle(cx, cy, radius, fill);
            if (volumetricType == VolumetricType.PLACEHOLDER) {
                shade.setShader(new RadialGradient(cx - radius / 3, cy - radius / 3, radius * 1.5f,
                        Color.argb(60, 255, 255, 255), Color.argb(40, 0, 0, 0), Shader.TileMode.CLAMP));
                canvas.drawCircle(cx, cy, radius, shade);
            }
            text.setTextSize(radius * textSizePercentage);
            float baseline = cy - (text.descent() + text.ascent()) / 2f;
            canvas.drawText(placeholder, cx, baseline, text);
        }
        if (borderWidth > 0) canvas.drawCircle(cx, cy, radius + borderWidth / 2f, border);
    }
}
