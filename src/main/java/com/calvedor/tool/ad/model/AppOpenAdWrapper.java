/*
 * Loads and shows a single Google Mobile Ads app-open ad, tracking its lifecycle in adStatus and
 * reporting each step to the load and display callbacks and to the base class's bury* analytics
 * hooks. loadAppOpenAd posts the SDK request to mHandler, and on success it stores the ad, its
 * load time and the paid listener. showAppOpenAd checks the activity, display readiness and
 * expiry, installs the full-screen callbacks, and marks the ad DISPLAYING before showing it.
 * destroy drops the ad and marks the wrapper DESTROYED, so a load result that arrives later is
 * discarded.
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
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Locale;

/**
 * 开屏广告封装类
 */
public class AppOpenAdWrapper extends BaseAdWrapper<AppOpenAd> {

    // the callback for AppOpen Ad LOAD
    private AdLoadCallback<AppOpenAdWrapper> loadCallback;

    // the callback for AppOpen Ad DISPLAY
    private AdDisplayCallback displayCallback;

    public AppOpenAdWrapper(AdItemBean adItemBean, AdPlaceType placeOfCache,
                            AdLoadCallback<AppOpenAdWrapper> loadCallback,
                            AdDisplayCallback displayCallback) {
        super(adItemBean, placeOfCache);
        // Overrides the base TAG so that shared log lines name this subclass.
        TAG = "AppOpenAdWrapper";
        this.loadCallback = loadCallback;
        this.displayCallback = displayCallback;
    }

    @Override
    public void destroy() {
        // An in-flight load is not cancelled here; the DESTROYED check in onAdLoaded discards its
        // result instead.
        this.ad = null;
        this.adStatus = AdStatus.DESTROYED;
    }

    /**
     * 加载开屏广告
     */
    public void loadAppOpenAd() {
        // When canLoad() fails, no status change, analytics or callback happens at all.
        if (!canLoad()) {
            return;
        }
        // Start of the load-duration measurement reported on success.
        preLoadTime = System.currentTimeMillis();
        buryForAdLoad();
        if (loadCallback != null) {
            loadCallback.onLoadPrepare();
        }
        // The status becomes LOADING immediately, before the posted request has actually been
        // issued.
        adStatus = AdStatus.LOADING;
        mHandler.post(() -> {
            // The VPN state is captured at request time, and the paid listener later uses it to
            // decide on the server report.
            onPaidListener.setConnected(VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED);
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(CalveDorApplication.getContext(), adItemBean.getId(), adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    Zlog.e(TAG, "--> onAdLoaded()  appOpenAd : " + appOpenAd);
                    // A wrapper destroyed while its request was pending stays destroyed.
                    if (adStatus == AdStatus.DESTROYED) {
                        return;
                    }
                    adStatus = AdStatus.LOADED;
                    loadTime = System.currentTimeMillis();
                    // The adapter name is given to the paid listener before the listener is
                    // attached, so paid events resolve to the right channel.
                    String adapterClassName = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                    onPaidListener.setAdapterName(adapterClassName);
                    appOpenAd.setOnPaidEventListener(onPaidListener);
                    AppOpenAdWrapper.this.ad = appOpenAd;
                    if (loadCallback != null) {
                        loadCallback.onLoadSuccess(AppOpenAdWrapper.this);
                    }
                    // The duration is sent as a string of milliseconds: for example, preLoadTime
                    // 1000 and loadTime 1850 give "850".
                    String time = String.valueOf(loadTime - preLoadTime);
                    buryForAdLoadSuccess(time, adapterClassName);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Zlog.e(TAG, "--> onAdFailedToLoad() loadAdError : " + loadAdError);
                    adStatus = AdStatus.LOAD_FAILED;
                    String domain = loadAdError.getDomain();
                    int errCode = loadAdError.getCode();
                    String errMsg = loadAdError.getMessage();
                    // Domain, code and message are joined into one string that is used both for
                    // the callback and for the failure analytics.
                    String message = String.format(Locale.getDefault(), "domain: %s, code: %d, " +
                            "message: %s", domain, errCode, errMsg);
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(errCode, message);
                    }
                    buryForAdLoadFailed(message);
                }
            });
        });
    }

    /**
     * 展示开屏广告
     */
    public boolean showAppOpenAd(Activity activity) {
        // An invalid activity returns false with no status change and no callback.
        if (!ContextUtil.checkContextValid(activity)) {
            return false;
        }
        if (!canDisplay()) {
            return false;
        }
        // An expired ad is not shown: the status becomes EXPIRE, onExpired is reported and false
        // is returned, while the stale ad stays referenced.
        if (isExpired()) {
            adStatus = AdStatus.EXPIRE;
            if (displayCallback != null) {
                displayCallback.onExpired();
            }
            return false;
        }
        // A new full-screen callback is installed on each show attempt, replacing the previous
        // one.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                adStatus = AdStatus.DISPLAY_FAILED;
                String domain = adError.getDomain();
                int errCode = adError.getCode();
                String errMsg = adError.getMessage();
                String message = String.format(Locale.getDefault(), "domain: %s, code: %d, " +
                        "message: %s", domain, errCode, errMsg);
                if (displayCallback != null) {
                    displayCallback.onDisplayError(errCode, message);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Zlog.e(TAG, "--> onAdShowedFullScreenContent()");
                // Called when fullscreen content is shown.
                adStatus = AdStatus.DISPLAYING;
                if (displayCallback != null) {
                    displayCallback.onDisplay();
                }
            }

            @Override
            public void onAdImpression() {
                Zlog.e(TAG, "--> onAdImpression()");
            }

            @Override
            public void onAdClicked() {
                Zlog.e(TAG, "--> onAdClicked()");
                // The adapter name is read from the stored ad so that click analytics name the
                // mediation source.
                String adapterClassName = ad.getResponseInfo().getMediationAdapterClassName();
                buryForAdClick(adapterClassName);
                if (displayCallback != null) {
                    displayCallback.onClick();
                }
            }
        });
        // The status is set before show() so it already reflects the attempt; a later show failure
        // moves it to DISPLAY_FAILED.
        adStatus = AdStatus.DISPLAYING;
        ad.show(activity);
        // true means only that show was requested; a failure to display arrives later through
        // onDisplayError.
        return true;
    }
}
