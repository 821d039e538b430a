/*
 * Wraps an InterstitialAd that is loaded and shown in two separate steps. loadInterstitialAd
 * checks canLoad, records the start time and analytics, marks the wrapper LOADING and posts the
 * SDK load to the main thread, storing the ad on success. showInterstitialAd later checks the
 * activity, the LOADED status and the one-hour age, then installs full-screen callbacks and shows
 * the ad. Status moves from PREPARE to LOADING, then LOADED or LOAD_FAILED, then DISPLAYING,
 * DISMISS, DISPLAY_FAILED or EXPIRE. destroy sets DESTROYED, and a late load result checks for
 * this status.
 */
package com.calvedor.tool.ad.model;

import android.app.Activity;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.Zlog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

/**
 * 插页广告
 */

public class InterstitialAdWrapper extends BaseAdWrapper<InterstitialAd> {

    /**
     * Notified at prepare, success and failure of the load; may be null.
     */
    private AdLoadCallback<InterstitialAdWrapper> loadCallback;
    /**
     * Notified of display, dismiss, display error, click and expiry; may be null.
     */
    private AdDisplayCallback displayCallback;

    public InterstitialAdWrapper(AdItemBean adItemBean, AdPlaceType placeType, AdLoadCallback<InterstitialAdWrapper> loadCallback, AdDisplayCallback displayCallback) {
        super(adItemBean, placeType);
        TAG = "InterstitialAdWrapper";
        this.loadCallback = loadCallback;
        this.displayCallback = displayCallback;
    }

    @Override
    public void destroy() {
        // Drops only the reference; a load still pending is discarded later by the DESTROYED check
        // in onAdLoaded.
        this.ad = null;
        adStatus = AdStatus.DESTROYED;
    }


    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd() {
        if (!canLoad()) {
            return;
        }

        // Start point for the load duration reported on success.
        preLoadTime = System.currentTimeMillis();
        buryForAdLoad();

        if (loadCallback != null) {
            loadCallback.onLoadPrepare();
        }
        // LOADING is set before the post, so a second call made while the task waits fails
        // canLoad.
        adStatus = AdStatus.LOADING;
        // The load runs on the main thread and uses the application context, so the request holds
        // no activity.
        mHandler.post(() -> {
            // The VPN state is taken when the posted task runs, not when loadInterstitialAd was
            // called.
            onPaidListener.setConnected(VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(CalveDorApplication.getContext(), adItemBean.getId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Zlog.e(TAG, "--> onAdLoaded()  interstitialAd : " + interstitialAd);
                    // A wrapper destroyed while its request was pending stays destroyed.
                    if (adStatus == AdStatus.DESTROYED) {
                        return;
                    }
                    adStatus = AdStatus.LOADED;
                    loadTime = System.currentTimeMillis();
                    String adapterName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                    onPaidListener.setAdapterName(adapterName);
                    interstitialAd.setOnPaidEventListener(onPaidListener);
                    // The ad is stored before onLoadSuccess, so the callback can call
                    // showInterstitialAd right away and pass canDisplay.
                    InterstitialAdWrapper.this.ad = interstitialAd;
                    if (loadCallback != null) {
                        loadCallback.onLoadSuccess(InterstitialAdWrapper.this);
                    }
                    // For example, preLoadTime 1,000 and loadTime 3,500 give "2500".
                    String loadDuration = String.valueOf(loadTime - preLoadTime);
                    buryForAdLoadSuccess(loadDuration, adapterName);

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Zlog.e(TAG, "--> onAdFailedToLoad() loadAdError : " + loadAdError);
                    // LOAD_FAILED is not PREPARE, so this wrapper cannot retry; a retry needs a
                    // new instance.
                    adStatus = AdStatus.LOAD_FAILED;
                    String domain = loadAdError.getDomain();
                    int code = loadAdError.getCode();
                    String message = loadAdError.getMessage();
                    String errorInfo = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", domain, code, message);
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(code, errorInfo);
                    }
                    buryForAdLoadFailed(errorInfo);
                }
            });
        });
    }

    /**
     * 展示插页广告
     *
     * @param activity Activity
     * @return 是否已展示广告
     */
    public boolean showInterstitialAd(Activity activity) {
        // Returns false without any callback when the activity is not valid.
        if (!ContextUtil.checkContextValid(activity)) {
            return false;
        }
        // Fails unless the status is LOADED with a stored ad, so it rejects an unloaded, already
        // shown, expired or destroyed wrapper.
        if (!canDisplay()) {
            return false;
        }
        // An expired ad is kept but marked EXPIRE, so any later show also fails canDisplay, now
        // without calling onExpired again.
        if (isExpired()) {
            adStatus = AdStatus.EXPIRE;
            if (displayCallback != null) {
                displayCallback.onExpired();
            }
            return false;
        }

        //设置FullScreen回调监听器
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Zlog.e(TAG, "--> onAdShowedFullScreenContent()");
                adStatus = AdStatus.DISPLAYING;
                if (displayCallback != null) {
                    displayCallback.onDisplay();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Zlog.e(TAG, "--> onAdDismissedFullScreenContent()");
                adStatus = AdStatus.DISMISS;
                if (displayCallback != null) {
                    displayCallback.onDismiss();
                }
            }


            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Zlog.e(TAG, "--> onAdFailedToShowFullScreenContent() adError : " + adError);
                // A failed show leaves DISPLAY_FAILED, so the ad cannot be shown again through
                // this wrapper.
                adStatus = AdStatus.DISPLAY_FAILED;
                String domain = adError.getDomain();
                int code = adError.getCode();
                String message = adError.getMessage();
                String errorInfo = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", domain, code, message);
                if (displayCallback != null) {
                    displayCallback.onDisplayError(code, errorInfo);
                }
            }

            @Override
            public void onAdImpression() {
                Zlog.e(TAG, "--> onAdImpression()");
            }

            @Override
            public void onAdClicked() {
                Zlog.e(TAG, "--> onAdClicked()");
                // Reads the adapter name from the stored ad for the click analytics event.
                String adapterName = ad.getResponseInfo().getMediationAdapterClassName();
                buryForAdClick(adapterName);
                if (displayCallback != null) {
                    displayCallback.onClick();
                }
            }
        });
        // DISPLAYING is set before show, so a second call fails canDisplay even before
        // onAdShowedFullScreenContent arrives.
        adStatus = AdStatus.DISPLAYING;
        ad.show(activity);
        // true means the show was requested; a failure to show is reported later through
        // onDisplayError.
        return true;
    }
}
