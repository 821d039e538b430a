// Stand-in for the Google Mobile Ads SDK (ad service, not served here): plain local ads, no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

/**
 * The stand-in's ad source. Every request is answered on the main thread after the caller's
 * turn: a request with an ad unit id gets an ad, one without fails. Each impression is worth the
 * format's eCPM / 1000 (an estimate, in USD).
 */
public final class LocalAdNetwork {
    static final String TAG = "LocalAds";
    static final String DOMAIN = "local.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NOT_SHOWABLE = 2;
    private static final int PRECISION_ESTIMATED = 1;

    public static final String FORMAT_APP_OPEN = "app open";
    public static final String FORMAT_INTERSTITIAL = "interstitial";
    public static final String FORMAT_BANNER = "banner";
    public static final String FORMAT_NATIVE = "native";

    private LocalAdNetwork() {
    }

    public static void load(String adUnitId, Consumer<ResponseInfo> onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id", DOMAIN));
            } else {
                onLoaded.accept(new ResponseInfo(LocalAdNetwork.class.getName()));
            }
        });
    }

    public static AdValue impressionValue(String format) {
        long ecpmMicros;
        switch (format) {
            case FORMAT_APP_OPEN:
                ecpmMicros = 8_000_000L;
                break;
            case FORMAT_INTERSTITIAL:
                ecpmMicros = 10_000_000L;
                break;
            case FORMAT_NATIVE:
                ecpmMicros = 3_000_000L;
                break;
            default:
                ecpmMicros = 500_000L;
                break;
        }
        return new AdValue(PRECISION_ESTIMATED, "USD", ecpmMicros / 1000);
    }
}
