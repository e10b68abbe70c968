/*
 * Converts dp and sp to pixels using the current display metrics, rounding to nearest by adding
 * 0.5 before truncation; for example, 10dp at density 1.5 gives 15.
 */
package app.util;

import android.util.DisplayMetrics;

import androidx.annotation.IntRange;

public class DensityUtils {

    public static int dpToPx(@IntRange(from = 0) int dp) {
        float density = AppAccessor.getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(@IntRange(from = 0) int sp) {
        DisplayMetrics dMetrics = AppAccessor.getDisplayMetrics();
        return (int) (sp * dMetrics.scaledDensity + 0.5f);
    }
}
