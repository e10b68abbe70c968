/*
 * Replaces a color's alpha byte; for example, withAlpha(0xFF112233, 0x80) gives 0x80112233.
 */
package app.util;

import androidx.annotation.ColorInt;

public class ColorUtils {

    public static int withAlpha(@ColorInt int color, int alpha) {
        return (alpha << 24) | (color & 0x00ffffff);
    }
}
