// Stand-in for the avatar drawable of the com.tornelin.widget avatar library (the first commit holds
// only com.tornelin.widget.styling; not served): a circle of the configured size showing the
// configured drawable cropped round, or else the background colour with the initials, and an
// optional border. Only the members the SDK calls.
package com.tornelin.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AvatarDrawable extends Drawable {
    /** PLACEHOLDER shades the initials circle so it looks raised; NONE keeps it flat. */
    public enum VolumetricType { NONE, PLACEHOLDER }

    public static class Builder {
        private Drawable drawable;
        private String text = "";
        private int size = 100;
        private int textColor = Color.WHITE;
        private float textSize;
        private int borderColor = Color.WHITE;
        private int backgroundColor = Color.LTGRAY;
        private int borderWidth;
        private VolumetricType volumetricType = VolumetricType.NONE;
        private Typeface typeface;

        public Builder setDrawable(Drawable value) { drawable = value; return this; }
        public Builder setText(String value) { text = value == null ? "" : value; return this; }
        public Builder setSize(int px) { size = px; return this; }
        public int getSize() { return size; }
        public Builder setTextColor(int color) { textColor = color; return this; }
        public Builder setTextSize(float px) { textSize = px; return this; }
        public Builder setBorderColor(int color) { borderColor = color; return this; }
        public Builder setBackgroundColor(int color) { backgroundColor = color; return this; }
        public Builder setBorderWidth(int px) { borderWidth = px; return this; }
        public Builder setVolumetricType(VolumetricType type) { volumetricType = type; return this; }
        public Builder setTypeface(Typeface value) { typeface = value; return this; }
    }

    private final Builder config;

    public AvatarDrawable(Builder config) { this.config = config; }

    @Override
    public void draw(Canvas canvas) {
        float center = config.size / 2f;
        float radius = center - config.borderWidth;
        if (radius <= 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (config.drawable != null) {
            Bitmap image = Bitmap.createBitmap(config.size, config.size, Bitmap.Config.ARGB_8888);
            config.drawable.setBounds(0, 0, config.size, config.size);
            config.drawable.draw(new Canvas(image));
            paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(center, center, radius, paint);
        } else {
            paint.setColor(config.backgroundColor);
            canvas.drawCircle(center, center, radius, paint);
            if (config.volumetricType == VolumetricType.PLACEHOLDER) {
                Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
                shade.setShader(new RadialGradient(center - radius / 3, center - radius / 3, radius * 1.5f,
                        Color.argb(60, 255, 255, 255), Color.argb(40, 0, 0, 0), Shader.TileMode.CLAMP));
                canvas.drawCircle(center, center, radius, shade);
            }
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(config.textColor);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(config.textSize > 0 ? config.textSize : radius);
            if (config.typeface != null) text.setTypeface(config.typeface);
            canvas.drawText(config.text, center, center - (text.descent() + text.ascent()) / 2f, text);
        }
        if (config.borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(config.borderWidth);
            border.setColor(config.borderColor);
            canvas.drawCircle(center, center, radius + config.borderWidth / 2f, border);
        }
    }

    @Override public int getIntrinsicWidth() { return config.size; }
    @Override public int getIntrinsicHeight() { return config.size; }
    @Override public void setAlpha(int alpha) { }
    @Override public void setColorFilter(ColorFilter colorFilter) { }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
