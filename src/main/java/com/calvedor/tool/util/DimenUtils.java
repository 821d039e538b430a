/*
 * Converts between dp and pixels using the screen density. The density is read from the first
 * context passed in and cached in a static field for every later call.
 */
package com.calvedor.tool.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtils {

    private static float mDensity = -1;


    public static int dp2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int px2dp(Context context, float pxValue) {
        final float scale = getScreenDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        if (mDensity == -1) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mDensity = metrics.density;
        }
        return mDensity;
    }

}
