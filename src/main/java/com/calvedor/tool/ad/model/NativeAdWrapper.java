/*
 * Wraps one Google Mobile Ads native ad through loading, showing and release. loadNativeAd sends a
 * request whose results arrive later: a loaded ad comes to the forNativeAd lambda, while failure,
 * click, impression and close come to the AdListener. Both write the inherited ad and adStatus
 * fields that showNativeAd and destroy read. showNativeAd inflates layout_native_ad, fills it
 * through populateNativeAdView and places it in the caller's container. Load results go to the
 * AdLoadCallback and display events to the AdDisplayCallback; either may be null, and every call
 * on them is guarded.
 */
package com.calvedor.tool.ad.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.tool.CalveDorApplication;
import com.calvedor.tool.R;
import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.mgr.VpsManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.VPNConnStatus;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.Zlog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;

// 原生广告的封装
public class NativeAdWrapper extends BaseAdWrapper<NativeAd> {

    /**
     * Gets onLoadPrepare before the request is sent, then either onLoadSuccess with this wrapper
     * or onLoadFailed with the code and a formatted message; null turns these calls off.
     */
    private AdLoadCallback<NativeAdWrapper> loadCallback;
    /**
     * Gets onDisplay, onClick and onDismiss from the SDK listener, and onExpired from
     * showNativeAd; null turns these calls off.
     */
    private AdDisplayCallback displayCallback;


    public NativeAdWrapper(AdItemBean adItemBean, AdPlaceType adPlaceType,
                           AdLoadCallback<NativeAdWrapper> loadCallback, AdDisplayCallback displayCallback) {
        super(adItemBean, adPlaceType);
        // TAG is inherited and set here so log lines from this subclass carry its own name.
        TAG = "NativeAdWrapper";
        this.loadCallback = loadCallback;
        this.displayCallback = displayCallback;
    }

    /**
     * Sets ad to null and the status to DESTROYED, so a later show fails the canDisplay check. Before
     * a load succeeds there is no ad to destroy.
     */
    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        adStatus = AdStatus.DESTROYED;
    }


    // 加载原生广告
    public void loadNativeAd() {
        // When canLoad refuses, nothing is tracked and onLoadPrepare is not called, so the caller
        // hears nothing about a skipped load.
        if (!canLoad()) {
            return;
        }
        // Start of the load timer; on success the elapsed time is loadTime minus this, e.g. 1850 -
        // 1000 gives "850" for tracking.
        preLoadTime = System.currentTimeMillis();

        buryForAdLoad();

        if (loadCallback != null) {
            loadCallback.onLoadPrepare();
        }


        // Whether the VPN was connected when the request went out is stored on the paid listener,
        // which is attached to the ad once it loads.
        onPaidListener.setConnected(VpsManager.getInstance().getVpnConnStatus() == VPNConnStatus.CONNECTED);
        // The ad unit id comes from adItemBean, and the loader is built on the application context
        // rather than on an activity.
        AdLoader.Builder builder = new AdLoader.Builder(CalveDorApplication.getContext(), adItemBean.getId());
        builder.forNativeAd(nativeAd -> {
            Zlog.e(TAG, "--> onNativeAdLoaded()  nativeAd : " + nativeAd);
            // A wrapper destroyed while its request was pending stays destroyed; the late ad is
            // released at once.
            if (adStatus == AdStatus.DESTROYED) {
                nativeAd.destroy();
                return;
            }
            adStatus = AdStatus.LOADED;
            loadTime = System.currentTimeMillis();
            ResponseInfo responseInfo = nativeAd.getResponseInfo();
            // The adapter name is empty when the ad has no response info; the same value goes to
            // the paid listener and to success tracking.
            String adapterName = responseInfo == null ? "" : responseInfo.getMediationAdapterClassName();
            onPaidListener.setAdapterName(adapterName);
            nativeAd.setOnPaidEventListener(onPaidListener);
            // ad is assigned before onLoadSuccess, so a callback that shows the ad at once finds
            // it set.
            ad = nativeAd;
            if (loadCallback != null) {
                loadCallback.onLoadSuccess(this);
            }
            buryForAdLoadSuccess(String.valueOf(loadTime - preLoadTime), adapterName);
        });


        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Zlog.e(TAG, "--> onAdClicked()");
                // Each click raises the global click counter before tracking and callbacks run.
                GlobalConfigManager.getInstance().growNavClickCount();
                // The ad is read from the field at click time, not captured at load.
                NativeAd nativeAd = ad;
                String adapterName = nativeAd.getResponseInfo() == null ? "" : nativeAd.getResponseInfo().getMediationAdapterClassName();
                buryForAdClick(adapterName);
                if (displayCallback != null) {
                    displayCallback.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                Zlog.e(TAG, "--> onAdClosed()");
                // A close marks the wrapper DISMISS and informs the display callback.
                adStatus = AdStatus.DISMISS;
                if (displayCallback != null) {
                    displayCallback.onDismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "--> onAdFailedToLoad() loadAdError : " + loadAdError);
                // The status becomes LOAD_FAILED before callbacks run. The message joins domain,
                // code and message, e.g. domain "d", code 3, message "x" gives "domain: d, code:
                // 3, message: x". The same text goes to the caller and to tracking.
                adStatus = AdStatus.LOAD_FAILED;
                String domain = loadAdError.getDomain();
                int errorCode = loadAdError.getCode();
                String message = loadAdError.getMessage();
                String errorMSg = String.format(Locale.getDefault(), "domain: %s, code: %d, message: %s", domain, errorCode, message);
                if (loadCallback != null) {
                    loadCallback.onLoadFailed(errorCode, errorMSg);
                }
                buryForAdLoadFailed(errorMSg);
            }

            @Override
            public void onAdImpression() {
                Zlog.e(TAG, "--> onAdImpression()");
                // An impression marks the ad DISPLAYING and is the only place onDisplay is fired.
                adStatus = AdStatus.DISPLAYING;
                if (displayCallback != null) {
                    displayCallback.onDisplay();
                }
            }

            @Override
            public void onAdLoaded() {
                // Only logs; the loaded ad itself is handled in the forNativeAd lambda above.
                Zlog.e(TAG, "--> onAdLoaded()");
            }

            @Override
            public void onAdOpened() {
                Zlog.e(TAG, "--> onAdOpened()");
            }
        }).build();
        // 开始网络请求
        adStatus = AdStatus.LOADING;
        // The request is sent without waiting, so the method returns while the status is still
        // LOADING.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    // 显示广告
    public boolean showNativeAd(FrameLayout parent, Activity activity) {
        // An unusable activity returns false without changing the status or calling any callback.
        boolean isActivityValid = ContextUtil.checkContextValid(activity);
        if (!isActivityValid) {
            return false;
        }
        if (!canDisplay()) {
            return false;
        }
        // An expired ad is marked EXPIRE and reported through onExpired, but it is not destroyed
        // here.
        if (isExpired()) {
            adStatus = AdStatus.EXPIRE;
            if (displayCallback != null) {
                displayCallback.onExpired();
            }
            return false;
        }
        // A fresh view is inflated on each show; the cast needs the layout's root to be a
        // NativeAdView.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        populateNativeAdView(ad, adView);
        // Any earlier content is cleared first, so the container holds only this ad view.
        parent.removeAllViews();
        parent.addView(adView);

        // The status is set on attach, but onDisplay waits for the SDK's impression.
        adStatus = AdStatus.DISPLAYING;
        return true;
    }


    /**
     * Registers each asset view with the NativeAdView, then fills it from the ad. Missing or empty
     * assets are made INVISIBLE, not GONE, so they keep their space in the layout. setNativeAd
     * runs last, after every asset view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        MediaView mediaView = adView.getMediaView();
        View iconView = adView.getIconView();
        View headlineView = adView.getHeadlineView();
        View bodyView = adView.getBodyView();
        View callToActionView = adView.getCallToActionView();

        MediaContent mediaContent = nativeAd.getMediaContent();
        // Media is set only when both the view and the ad's content exist.
        if (mediaView != null && mediaContent != null) {
            mediaView.setMediaContent(mediaContent);
        }

        if (headlineView instanceof TextView) {
            ((TextView) headlineView).setText(nativeAd.getHeadline());
        }

        String body = nativeAd.getBody();
        if (bodyView instanceof TextView) {
            boolean isEmptyBody = TextUtils.isEmpty(body);
            // The body is hidden when empty and shown with its text otherwise.
            bodyView.setVisibility(isEmptyBody ? View.INVISIBLE : View.VISIBLE);
            if (!isEmptyBody) {
                ((TextView) bodyView).setText(body);
            }
        }

        String ctaText = nativeAd.getCallToAction();
        if (callToActionView instanceof TextView) {
            boolean isEmptyCta = TextUtils.isEmpty(ctaText);
            // The call-to-action follows the same rule: hidden when empty, shown with its text
            // otherwise.
            callToActionView.setVisibility(isEmptyCta ? View.INVISIBLE : View.VISIBLE);
            if (!isEmptyCta) {
                ((TextView) callToActionView).setText(ctaText);
            }
        }

        NativeAd.Image icon = nativeAd.getIcon();
        if (iconView instanceof ImageView) {
            // A null icon hides the icon view; otherwise its drawable is shown.
            boolean isEmptyIcon = icon == null;
            iconView.setVisibility(isEmptyIcon ? View.INVISIBLE : View.VISIBLE);
            if (!isEmptyIcon) {
                ((ImageView) iconView).setImageDrawable(icon.getDrawable());
            }
        }

        adView.setNativeAd(nativeAd);
    }


}
