// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Start of the ad service; the local ads need no setup, so it only logs that it ran. */
public class MobileAds {
    public static void initialize(Context context) {
        Log.i(LocalAdNetwork.TAG, "initialized for " + context.getPackageName());
    }
}
