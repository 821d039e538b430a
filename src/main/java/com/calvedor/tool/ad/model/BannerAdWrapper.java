/*
 * Wraps a Google Mobile Ads AdView as a banner that is loaded and shown in one call.
 * loadAndShowBannerAd checks the activity and the inherited canLoad gate. It then builds the view,
 * puts it into the given container at an adaptive size taken from the container's width, starts
 * the request and stores the view as ad. Listener callbacks move adStatus from LOADING to LOADED
 * or LOAD_FAILED, then to DISPLAYING on impression and DISMISS on close, and forward each step to
 * the callbacks given at construction. resume, pause and destroy pass lifecycle events on to the
 * stored view.
 */
package com.calvedor.tool.ad.model;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdHelper;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.util.Zlog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Locale;

/**
 * Banner广告
 */

public class BannerAdWrapper extends BaseAdWrapper<AdView> {


    /**
     * Receives onLoadPrepare before the request, then onLoadSuccess with this wrapper or
     * onLoadFailed with the code and formatted error text; may be null.
     */
    private AdLoadCallback<BannerAdWrapper> loadCallback;
    /**
     * Receives onDisplay at impression and onDismiss when the ad is closed; may be null.
     */
    private AdDisplayCallback displayCallback;

    public BannerAdWrapper(AdItemBean adItemBean, AdPlaceType placeType, AdLoadCallback<BannerAdWrapper> loadCallback, AdDisplayCallback displayCallback) {
        super(adItemBean, placeType);
        // Set after super so that canLoad, canDisplay and isExpired log under the banner tag.
        TAG = "BannerAdWrapper";
        this.loadCallback = loadCallback;
        this.displayCallback = displayCallback;
    }

    @Override
    public void destroy() {
        // The null check makes repeated destroy calls harmless. The status is set to DESTROYED
        // even if no view was created, so canLoad, which needs PREPARE, refuses any later load.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        adStatus = AdStatus.DESTROYED;
    }

    /**
     * Does nothing until loadAndShowBannerAd has stored the view, and nothing after destroy.
     */
    public void resume() {
        if (ad != null) {
            ad.resume();
        }
    }

    public void pause() {
        if (ad != null) {
            ad.pause();
        }
    }

    /**
     * 加载横幅广告并展示
     *
     * @param adContainer Banner广告容器
     * @param activity    Activity
     */
    public void loadAndShowBannerAd(FrameLayout adContainer, Activity activity) {
        Zlog.e(TAG, "--> loadAndShowBannerAd() adItemBean : " + adItemBean);
        // Returns without notifying loadCallback, so the caller gets no signal for an invalid
        // activity.
        if (!ContextUtil.checkContextValid(activity)) {
            return;
        }
        // canLoad passes only in PREPARE with a non-empty id, so each wrapper loads at most once;
        // later calls return silently.
        if (!canLoad()) {
            return;
        }

        if (loadCallback != null) {
            loadCallback.onLoadPrepare();
        }

        // Records the VPN connection state at request time in the shared paid listener.
        onPaidListener.setConnected(VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED);
        AdView bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(adItemBean.getId());
        // The listener is attached before loadAd, so no load event can arrive before it.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Zlog.e(TAG, "BannderAd --> onAdLoaded()");
                adStatus = AdStatus.LOADED;
                loadTime = System.currentTimeMillis();
                // If getResponseInfo returns null, the adapter name becomes "" for both the paid
                // listener and the analytics channel.
                ResponseInfo responseInfo = bannerAdView.getResponseInfo();
                String adapterName = responseInfo == null ? "" : responseInfo.getMediationAdapterClassName();
                onPaidListener.setAdapterName(adapterName);
                // The paid listener is attached only after its adapter name is set.
                bannerAdView.setOnPaidEventListener(onPaidListener);

                // Only the buryAdjustAdLoadSuccess event is recorded; the per-place events from
                // buryForAdLoadSuccess are not sent for banners.
                BuryPointManager.getInstance().buryAdjustAdLoadSuccess(adItemBean.getId(), placeType.getPlace(), AdHelper.getAdbChannel(adapterName));

                // 执行广告回调
                if (loadCallback != null) {
                    loadCallback.onLoadSuccess(BannerAdWrapper.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Zlog.e(TAG, "BannderAd --> onAdFailedToLoad() loadAdError : " + loadAdError);
                adStatus = AdStatus.LOAD_FAILED;
                String domain = loadAdError.getDomain();
                int code = loadAdError.getCode();
                String message = loadAdError.getMessage();
                // For example, domain "d", code 3 and message "m" give "domain: d, code: 3,
                // message: m". The default locale decides how the digits of %d are written.
                String errorInfo = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", domain, code, message);
                // 执行广告回调
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(code, errorInfo);
                }
            }

            @Override
            public void onAdOpened() {
                Zlog.e(TAG, "BannderAd --> onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Zlog.e(TAG, "BannderAd --> onAdClosed()");
                adStatus = AdStatus.DISMISS;
                if (displayCallback != null) {
                    displayCallback.onDismiss();
                }
            }

            @Override
            public void onAdClicked() {
                Zlog.e(TAG, "BannderAd --> onAdClicked()");
                // Falls back to "" when no response info exists.
                String adapterName = bannerAdView.getResponseInfo() == null ? "" : bannerAdView.getResponseInfo().getMediationAdapterClassName();
                buryForAdClick(adapterName);
            }

            @Override
            public void onAdImpression() {
                Zlog.e(TAG, "BannderAd --> onAdImpression()");
                // DISPLAYING is reached only at impression, not when loading completes.
                adStatus = AdStatus.DISPLAYING;
                if (displayCallback != null) {
                    displayCallback.onDisplay();
                }
            }
        });
        // Clears any earlier banner or placeholder so the container holds only this view.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);

        // 按容器宽度计算自适应Banner尺寸，宽度无效时使用默认值
        int width = adContainer.getLayoutParams().width;
        // Uses the width from the layout params, not the measured width. A width of 0 px gives 0
        // dp and falls back to 335 dp.
        int adWidth = DimenUtils.px2dp(activity, width);
        if (adWidth <= 0) {
            adWidth = 335;
        }
        // The SDK picks the banner height for this dp width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        Zlog.e(TAG, "--> loadAndShowBannerAd() adWidth : " + adWidth + " adSize : " + adSize);
        bannerAdView.setAdSize(adSize);
        // LOADING is set just before the request; onAdLoaded or onAdFailedToLoad replaces it.
        adStatus = AdStatus.LOADING;
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAdView.loadAd(adRequest);

        // Sends only the generic preload event; buryForAdLoad's per-place load events are not used
        // here.
        BuryPointManager.getInstance().buryAdjustAdPreload(adItemBean.getId(), placeType.getPlace());
        // The view is stored only after loadAd, so resume, pause and destroy reach it only from
        // this point.
        this.ad = bannerAdView;
    }


}
