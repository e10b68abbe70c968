// Stand-in for top.defaults.drawabletoolbox.DrawableBuilder (drawabletoolbox, not served here): builds a
// GradientDrawable (rectangle or oval, corner radius, fill, stroke), wrapped in a RippleDrawable when
// ripple is on. Only the members the SDK calls.
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private int cornerRadius, solidColor = Color.TRANSPARENT, strokeColor = Color.TRANSPARENT, strokeWidth;
    private boolean ripple;
    private int rippleColor = 0x1F000000;

    public DrawableBuilder rectangle() { shape = GradientDrawable.RECTANGLE; return this; }
    public DrawableBuilder oval() { shape = GradientDrawable.OVAL; return this; }
    public DrawableBuilder cornerRadius(int px) { cornerRadius = px; return this; }
    public DrawableBuilder solidColor(int color) { solidColor = color; return this; }
    public DrawableBuilder strokeColor(int color) { strokeColor = color; return this; }
    public DrawableBuilder strokeWidth(int px) { strokeWidth = px; return this; }
    public DrawableBuilder ripple() { return ripple(true); }
    public DrawableBuilder ripple(boolean on) { ripple = on; return this; }
    public DrawableBuilder rippleColor(int color) { rippleColor = color; return this; }

    public Drawable build() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        if (shape == GradientDrawable.RECTANGLE) d.setCornerRadius(cornerRadius);
        d.setColor(solidColor);
        if (strokeWidth > 0) d.setStroke(strokeWidth, strokeColor);
        if (!ripple) return d;
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(shape);
        if (shape == GradientDrawable.RECTANGLE) mask.setCornerRadius(cornerRadius);
        mask.setColor(Color.WHITE);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), d, mask);
    }
}
