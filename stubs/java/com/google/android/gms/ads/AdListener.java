// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

/** Events of a banner or native ad; override what is needed. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
