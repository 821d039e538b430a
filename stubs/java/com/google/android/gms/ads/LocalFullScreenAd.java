// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What the interstitial and app-open stand-ins share: show(Activity) puts a full-screen dialog over
 * the activity (the activity stays resumed under it), reports showed, impression and the paid
 * value, and reports dismissed when the dialog is closed, by its button or by itself after
 * {@link #AUTO_CLOSE_MS} (so an unattended run goes on). An ad shows once.
 */
public abstract class LocalFullScreenAd {
    static final long AUTO_CLOSE_MS = 10000;
    private final String adUnitId;
    private final String format;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected LocalFullScreenAd(String adUnitId, String format, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void show(Activity activity) {
        if (shown || activity.isFinishing() || activity.isDestroyed()) {
            if (fullScreenContentCallback != null) {
                String why = shown ? "The ad has already been shown" : "The activity is finishing";
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(LocalAdNetwork.ERROR_CODE_NOT_SHOWABLE, why, LocalAdNetwork.DOMAIN));
            }
            return;
        }
        shown = true;
        Log.i(LocalAdNetwork.TAG, "show " + format + " ad " + adUnitId);

        // The ad is a Dialog over the caller's activity, so that activity is not paused, unlike
        // the Google Mobile Ads SDK, which shows full-screen ads in an activity of its own.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.rgb(0x20, 0x28, 0x33));
        content.addView(label(activity, "Ad", 14));
        content.addView(label(activity, Character.toUpperCase(format.charAt(0)) + format.substring(1) + " ad", 26));
        content.addView(label(activity, adUnitId, 14));
        content.addView(label(activity, "Closes by itself in " + AUTO_CLOSE_MS / 1000 + " s", 12));
        content.setOnClickListener(v -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdClicked();
            }
        });
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        // The dialog closes itself after AUTO_CLOSE_MS and then reports dismissed, unlike the
        // Google Mobile Ads SDK, where a full-screen ad stays up until the user closes it.
        content.postDelayed(dialog::dismiss, AUTO_CLOSE_MS);

        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(LocalAdNetwork.impressionValue(format));
        }
    }

    private static TextView label(Activity activity, String text, int sizeSp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(24, 16, 24, 16);
        return textView;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + adUnitId + "}";
    }
}
