// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LocalAdNetwork;
import com.google.android.gms.ads.LocalFullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

/** A full-screen ad shown at a break in the app (see LocalFullScreenAd). */
public class InterstitialAd extends LocalFullScreenAd {
    private InterstitialAd(String adUnitId, ResponseInfo responseInfo) {
        super(adUnitId, LocalAdNetwork.FORMAT_INTERSTITIAL, responseInfo);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        LocalAdNetwork.load(adUnitId,
                responseInfo -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId, responseInfo)),
                loadCallback::onAdFailedToLoad);
    }
}
