// Stand-in for the Adjust SDK (attribution and revenue tracking, not served here): logs each call under the tag "Adjust", sends nothing.
package com.adjust.sdk;

import android.util.Log;

/**
 * The tracker. It starts with onCreate; each tracked event or ad revenue is written to the log
 * (tag "Adjust") with the app token it belongs to. Calls before onCreate are logged as such.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    private static volatile AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "started app " + adjustConfig.packageName + " token " + adjustConfig.appToken + " (" + adjustConfig.environment + ")");
    }

    public static void trackEvent(AdjustEvent adjustEvent) {
        track(adjustEvent.toString());
    }

    public static void trackAdRevenue(AdjustAdRevenue adjustAdRevenue) {
        track(adjustAdRevenue.toString());
    }

    private static void track(String what) {
        AdjustConfig current = config;
        Log.i(TAG, (current == null ? "[not started] " : "[" + current.appToken + "] ") + what);
    }
}
