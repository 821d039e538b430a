// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A banner: once loaded it shows a plain placeholder of its size, and the first time it is on
 * screen (and not paused) it reports its impression and paid value.
 */
public class AdView extends LocalAdFrame {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean loaded;
    private boolean impressionDone;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context, null);
    }

    /**
     * Both setters here overwrite silently, whereas Google Mobile Ads throws IllegalStateException
     * when the ad unit ID or the ad size is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * This stub loads even with no ad size set and falls back to wrap-content height, unlike
     * Google Mobile Ads, which throws IllegalStateException unless size and unit ID are both set
     * first.
     */
    public void loadAd(AdRequest adRequest) {
        LocalAdNetwork.load(adUnitId, info -> {
            if (destroyed) {
                return;
            }
            responseInfo = info;
            loaded = true;
            removeAllViews();
            addView(placeholder(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    adSize == null ? ViewGroup.LayoutParams.WRAP_CONTENT : adSize.getHeightInPixels(getContext())));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            checkImpression();
        }, error -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    private TextView placeholder() {
        TextView textView = new TextView(getContext());
        textView.setText("Ad \u00b7 " + adUnitId);
        textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        textView.setBackgroundColor(Color.rgb(0xFF, 0xF4, 0xCC));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
        return textView;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        checkImpression();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        adListener = null;
        onPaidEventListener = null;
    }

    @Override
    protected void checkImpression() {
        if (!loaded || impressionDone || paused || destroyed || !isShown()) {
            return;
        }
        impressionDone = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(LocalAdNetwork.impressionValue(LocalAdNetwork.FORMAT_BANNER));
        }
    }
}
