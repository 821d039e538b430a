// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.LocalAdNetwork;
import com.google.android.gms.ads.LocalFullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

/** A full-screen ad shown while the app starts (see LocalFullScreenAd). */
public class AppOpenAd extends LocalFullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd(String adUnitId, ResponseInfo responseInfo) {
        super(adUnitId, LocalAdNetwork.FORMAT_APP_OPEN, responseInfo);
    }

    /** The local ads fit any orientation, so the orientation asked for changes nothing. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation, AppOpenAdLoadCallback loadCallback) {
        LocalAdNetwork.load(adUnitId,
                responseInfo -> loadCallback.onAdLoaded(new AppOpenAd(adUnitId, responseInfo)),
                loadCallback::onAdFailedToLoad);
    }

    /** Result of AppOpenAd.load. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
