/*
 * Loads the platform fast-out-slow-in interpolator once and hands the same instance to every later
 * caller; the context passed after the first load is ignored.
 */
package app.util;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class InterpolatorCache {

    private static Interpolator interpolator;

    public static Interpolator getFastOutSlowInInterpolator(Context context) {
        if (null == interpolator) {
            interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        }

        return interpolator;
    }
}
