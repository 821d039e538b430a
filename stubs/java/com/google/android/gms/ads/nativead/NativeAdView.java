// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.LocalAdFrame;

/**
 * The frame of a native ad: knows its asset views; once its ad is set and the frame is on screen
 * the ad's impression is reported, and a tap on an asset view is the ad's click.
 */
public class NativeAdView extends LocalAdFrame {
    private MediaView mediaView;
    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        for (View asset : new View[]{mediaView, iconView, headlineView, bodyView, callToActionView}) {
            if (asset != null) {
                asset.setOnClickListener(v -> nativeAd.recordClick());
            }
        }
        checkImpression();
    }

    @Override
    protected void checkImpression() {
        if (nativeAd != null && isShown()) {
            nativeAd.recordImpression();
        }
    }
}
