/*
 * Checks for a landscape screen with a density of at least xhdpi, which is 320 dpi.
 */
package com.ld.sdk.charge.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenFitUtils {

    public static boolean isLandscape;

    public static boolean isXhdpiAndLandscape(Context context) {
        // Each call also stores the orientation in the shared isLandscape flag.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape && context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }
}
