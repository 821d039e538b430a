/*
 * Static entry points for showing ads. The three show methods pass straight to the given wrapper
 * and return its boolean. The banner method builds a wrapper, starts its load-and-show and returns
 * it, so the caller keeps a handle. getAdbChannel maps a mediation adapter class name to a short
 * network label.
 */
package com.calvedor.tool.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.calvedor.tool.ad.model.AppOpenAdWrapper;
import com.calvedor.tool.ad.model.BannerAdWrapper;
import com.calvedor.tool.ad.model.InterstitialAdWrapper;
import com.calvedor.tool.ad.model.NativeAdWrapper;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;

public final class AdHelper {
    public static boolean showAppOpenAd(AppOpenAdWrapper appOpenAdWrapper, Activity activity) {
        return appOpenAdWrapper.showAppOpenAd(activity);
    }

    public static boolean showInterstitialAd(InterstitialAdWrapper interstitialAdWrapper, Activity activity) {
        return interstitialAdWrapper.showInterstitialAd(activity);
    }

    public static boolean showNativeAd(NativeAdWrapper nativeAdWrapper, FrameLayout container, Activity context) {
        return nativeAdWrapper.showNativeAd(container, context);
    }

    /**
     * Constructs and starts the banner in one call; the returned wrapper is the only reference the
     * caller gets to it.
     */
    public static BannerAdWrapper loadAndShowBannerAd(AdItemBean adItemBean, AdPlaceType adPlaceType,
                                                      FrameLayout container, Activity context,
                                                      AdLoadCallback<BannerAdWrapper> loadCallback,
                                                      AdDisplayCallback displayCallback) {
        BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(adItemBean, adPlaceType, loadCallback, displayCallback);
        bannerAdWrapper.loadAndShowBannerAd(container, context);
        return bannerAdWrapper;
    }

    /**
     * Picks a label by substring match in a fixed order, so the first match wins: a name
     * containing both "unity" and "vungle" yields "unity". Matching is case-sensitive.
     * "AdMobAdapter" is checked in mixed case while the rest are lowercase, and ".mtg" needs its
     * leading dot.
     */
    public static String getAdbChannel(String adapterClassName) {
        // Null or empty input returns an empty string, the same value an unmatched name gets.
        if (TextUtils.isEmpty(adapterClassName)) {
            return "";
        }

        String channelVal = "";
        if (adapterClassName.contains("AdMobAdapter")) {
            channelVal = "admob";
        } else if (adapterClassName.contains("adcolony")) {
            channelVal = "adcolony";
        } else if (adapterClassName.contains("chartboost")) {
            channelVal = "chartboost";
        } else if (adapterClassName.contains("inmobi")) {
            channelVal = "inmobi";
        } else if (adapterClassName.contains("ironsource")) {
            channelVal = "ironsource";
        } else if (adapterClassName.contains("pangle")) {
            channelVal = "pangle";
        } else if (adapterClassName.contains("unity")) {
            channelVal = "unity";
        } else if (adapterClassName.contains("vungle")) {
            channelVal = "vungle";
        } else if (adapterClassName.contains(".mtg")) {
            channelVal = "mintegral";
        } else {
            channelVal = "";
        }

        return channelVal;
    }
}
