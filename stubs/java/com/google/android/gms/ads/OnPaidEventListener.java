// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

/** Told what an ad earned, once per impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
