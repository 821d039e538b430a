// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

/** A request for one ad; the local ads need no targeting, so it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
