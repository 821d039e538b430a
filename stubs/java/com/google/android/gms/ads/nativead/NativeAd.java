// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LocalAdNetwork;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * A loaded native ad: plain assets made from its unit id. A NativeAdView showing it reports the
 * impression (once) and clicks on its assets.
 */
public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private final int colour;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionDone;
    private boolean destroyed;

    public NativeAd(String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
        // In place of the SDK's downloaded images, the icon and main picture get one colour whose
        // hue, 0 to 359, comes from the unit id's hash, so a given unit id always looks the same.
        float[] hsv = {Math.abs(adUnitId.hashCode() % 360), 0.55f, 0.85f};
        this.colour = Color.HSVToColor(hsv);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public String getHeadline() {
        return "Local ad " + adUnitId;
    }

    public String getBody() {
        return "A plain stand-in ad served on this device.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(colour);
        return new Image(icon);
    }

    public MediaContent getMediaContent() {
        return new MediaContent(new ColorDrawable(colour));
    }

    public void destroy() {
        destroyed = true;
    }

    void recordImpression() {
        if (impressionDone || destroyed) {
            return;
        }
        impressionDone = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(LocalAdNetwork.impressionValue(LocalAdNetwork.FORMAT_NATIVE));
        }
    }

    void recordClick() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    @Override
    public String toString() {
        return "NativeAd{" + adUnitId + "}";
    }

    /** An image asset. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
