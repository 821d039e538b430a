/*
 * Base activity that puts one ad into a container chosen by the subclass and keeps it in step with
 * the lifecycle and remote configuration. adInit reads the place's ad type, enable flag and items
 * from GlobalConfigManager, then either shows a native ad AdManager already holds or loads and
 * shows a banner; onResume and onPause forward to the banner, and subclasses call the destroy
 * helpers. It listens to AdManager display events to track the interstitial shown by showFinishAd,
 * and to config updates that tear down or rebuild the banner; both listeners are registered in
 * onCreate and removed in onDestroy.
 */
package com.calvedor.tool.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdHelper;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.ad.AdManager;
import com.calvedor.tool.ad.job.AdJob;
import com.calvedor.tool.ad.model.BannerAdWrapper;
import com.calvedor.tool.ad.model.BaseAdWrapper;
import com.calvedor.tool.ad.model.InterstitialAdWrapper;
import com.calvedor.tool.ad.model.NativeAdWrapper;
import com.calvedor.tool.mgr.GlobalConfigManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdItemType;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.model.GlobalConfigBean;
import com.calvedor.tool.util.Tlog;
import com.calvedor.tool.util.Zlog;

import java.util.List;

public class BaseAdActivity extends BaseActivity implements AdManager.AdDisplayListener, GlobalConfigManager.OnGlobalConfigUpdatedListener {

    protected BannerAdWrapper bannerAdWrapper;
    protected NativeAdWrapper nativeAdWrapper;
    /**
     * Holds the job picked by the last showFinishAd call; display callbacks clear it once that job
     * is dismissed or fails.
     */
    protected AdJob<?> adJobForFinish;
    /**
     * Mirrors the place's enable flag as last read for a banner placement.
     */
    protected boolean bannerEnable = false;

    /**
     * Remembered by adInit so onGlobalConfigUpdated can rerun it; both stay null until adInit is
     * called.
     */
    protected AdPlaceType mAdPlaceType;
    protected FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "BaseAdActivity";
        AdManager.getInstance().registerAdDisplayListener(this);

        GlobalConfigManager.getInstance().registerGlobalConfigUpdatedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        banAdResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banAdPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().unregisterAdDisplayListener(this);

        GlobalConfigManager.getInstance().unregisterGlobalConfigUpdatedListener(this);
    }

    @Override
    public void onAdDisplay(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdDisplay()  adJob : " + adJob);
    }

    @Override
    public void onAdDismiss(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdDismiss()  adJob : " + adJob);
        // The listener receives events for every ad job, so only a reference match with the stored
        // finish job clears it.
        if (adJobForFinish == adJob) {
            adJobForFinish = null;
        }
    }

    @Override
    public void onAdDisplayError(AdJob<?> adJob, int code, String msg) {
        Log.e(TAG, "--> onAdDisplayError()  adJob : " + adJob + "  code : " + code + "  msg : " + msg);
        // Same rule as onAdDismiss: a failed display of the finish job also releases it.
        if (adJobForFinish == adJob) {
            adJobForFinish = null;
        }
    }

    @Override
    public void onAdClick(AdJob<?> adJob) {
        Zlog.e(TAG, "--> onAdClick()  adJob : " + adJob);
    }


    /**
     * Activity 广告初始化，需要在对应Activity页面子类进行初始化
     */
    protected void adInit(AdPlaceType adPlaceType, FrameLayout adContainer) {
        mAdPlaceType = adPlaceType;
        mAdContainer = adContainer;
        // All three values come from the current global config, so they can differ when adInit
        // reruns after a config update.
        AdItemType adItemType = GlobalConfigManager.getInstance().checkAdItemTypeByPlace(adPlaceType);
        boolean placeEnable = GlobalConfigManager.getInstance().checkAdPlaceEnable(adPlaceType);
        List<AdItemBean> adItems = GlobalConfigManager.getInstance().getAdItemsByPlace(adPlaceType);

        Zlog.e(TAG, "--> adInit()  adPlaceType : " + adPlaceType + "  placeEnable : " + placeEnable + "  adItems : " + adItems + "  adContianer : " + adContainer);

        // The native branch uses a job AdManager already holds for this place and checks neither
        // the enable flag, the item list nor the container here; nothing is loaded when no valid
        // job exists.
        if (adItemType == AdItemType.NATIVE_AD) {
            AdJob<?> adJob = AdManager.getInstance().findValidAdJobByPlace(adPlaceType);
            Zlog.e(TAG, "--> adInit()  adJob : " + adJob);
            if (adJob != null) {
                BaseAdWrapper baseAdWrapper = adJob.getAdWrapper();
                // Only a NativeAdWrapper is kept and shown; any other wrapper type for the place
                // is ignored.
                if (baseAdWrapper instanceof NativeAdWrapper) {
                    nativeAdWrapper = (NativeAdWrapper) baseAdWrapper;
                    AdHelper.showNativeAd(nativeAdWrapper, adContainer, this);
                }
            }
        } else {

            // The banner branch needs at least one configured item and a container, and only the
            // first item is used.
            if (adItems == null || adItems.size() <= 0) {
                return;
            }

            if (adContainer == null) {
                return;
            }

            AdItemBean adItemBean = adItems.get(0);
            if (placeEnable) {
                if (adItemType == AdItemType.BANNER_AD) {
                    bannerEnable = GlobalConfigManager.getInstance().checkAdPlaceEnable(adPlaceType);
                    // A banner already held is not reloaded, so repeated adInit calls, such as
                    // those from config updates, keep the existing banner.
                    if (bannerAdWrapper == null) {
                        Tlog.d("开始拉取<" + adPlaceType.getPlace() + ">广告 ### adItemBean : " + adItemBean);
                        // The load and display callbacks only write trace logs; the returned
                        // wrapper is kept for the resume, pause and destroy helpers.
                        bannerAdWrapper = AdHelper.loadAndShowBannerAd(adItemBean, adPlaceType, adContainer, this, new AdLoadCallback<BannerAdWrapper>() {
                            @Override
                            public void onLoadPrepare() {

                            }

                            @Override
                            public void onLoadSuccess(BannerAdWrapper bannerAdWrapper) {
                                Tlog.d("拉取<" + adPlaceType.getPlace() + ">广告成功 ### adItemBean : " + adItemBean);
                            }

                            @Override
                            public void onLoadFailed(int code, String msg) {
                                Tlog.d("拉取<" + adPlaceType.getPlace() + ">广告失败 ### adItemBean : " + adItemBean);
                            }
                        }, new AdDisplayCallback() {
                            @Override
                            public void onDisplay() {
                                Tlog.d("展示<" + adPlaceType.getPlace() + ">广告成功 ### adItemBean : " + adItemBean);
                            }

                            @Override
                            public void onClick() {

                            }

                            @Override
                            public void onExpired() {

                            }

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onDisplayError(int code, String msg) {
                                Tlog.d("展示<" + adPlaceType.getPlace() + ">广告失败 ### adItemBean : " + adItemBean);
                            }
                        })
                        ;
                    }

                }
            }

        }
    }

    private void banAdResume() {
        Zlog.e(TAG, "--> banAdResume()  bannerAdWrapper : " + bannerAdWrapper);
        // Both checks cover the case where no banner has been loaded yet.
        if (bannerAdWrapper != null && bannerAdWrapper.getAd() != null) {
            bannerAdWrapper.getAd().resume();
        }
    }

    private void banAdPause() {
        Zlog.e(TAG, "--> banAdPause()  bannerAdWrapper : " + bannerAdWrapper);
        if (bannerAdWrapper != null && bannerAdWrapper.getAd() != null) {
            bannerAdWrapper.getAd().pause();
        }
    }

    protected void banAdDestroy(AdPlaceType adPlaceType, FrameLayout adContainer) {
        Zlog.e(TAG, "--> banAdDestroy()  adPlaceType : " + adPlaceType + "  bannerAdWrapper : " + bannerAdWrapper + "  adContainer : " + adContainer);
        // The wrapper is cleared only when it had an ad, letting a later adInit load a new banner;
        // the container is emptied whenever it is non-null.
        if (bannerAdWrapper != null && bannerAdWrapper.getAd() != null) {
            bannerAdWrapper.getAd().destroy();
            bannerAdWrapper = null;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    protected void navAdDestroy(AdPlaceType adPlaceType, FrameLayout adContainer) {
        Zlog.e(TAG, "--> navAdDestroy()  adPlaceType : " + adPlaceType + "  nativeAdWrapper : " + nativeAdWrapper + "  adContainer : " + adContainer);
        // Unlike banAdDestroy, the container is cleared only when a native ad was actually
        // destroyed.
        if (nativeAdWrapper != null && nativeAdWrapper.getAd() != null) {
            nativeAdWrapper.getAd().destroy();
            nativeAdWrapper = null;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }


    protected boolean showFinishAd() {
        Zlog.e(TAG, "--> showFinishAd()");

        AdJob<?> adJob = AdManager.getInstance().findValidAdJobByPlace(AdPlaceType.FINISH);
        // Stored even when null, which drops any earlier finish job.
        adJobForFinish = adJob;

        if (adJob != null) {
            BaseAdWrapper baseAdWrapper = adJob.getAdWrapper();
            if (baseAdWrapper instanceof InterstitialAdWrapper) {
                // Returns what AdHelper reports; no job, or a job whose wrapper is not an
                // interstitial, yields false.
                return AdHelper.showInterstitialAd((InterstitialAdWrapper) baseAdWrapper, BaseAdActivity.this);
            }
        }
        return false;
    }


    @Override
    public void onGlobalConfigUpdated(GlobalConfigBean updatedConfig) {
        // Updates before adInit has run, or while the activity is not resumed, are ignored, so a
        // paused activity does not react to config changes.
        if (mAdPlaceType == null || mAdContainer == null) {
            return;
        }

        if (!isResumed) {
            return;
        }


        AdItemType adItemType = GlobalConfigManager.getInstance().checkAdItemTypeByPlace(mAdPlaceType);
        if (adItemType == null) {
            return;
        }
        // Compares by the type string rather than the enum constant; only banner placements react
        // to updates.
        if (AdItemType.BANNER_AD.getType().equals(adItemType.getType())) {

            bannerEnable = GlobalConfigManager.getInstance().checkAdPlaceEnable(mAdPlaceType);
            Zlog.e(TAG, "--> onGlobalConfigUpdated  mAdPlaceType : " + mAdPlaceType + "  bannerEnable : " + bannerEnable);
            if (!bannerEnable) {
                // Teardown and rebuild are posted to the main-looper handler so they run on the UI
                // thread whichever thread delivers the update.
                handler.post(() -> {
                    banAdDestroy(mAdPlaceType, mAdContainer);
                });
            } else {
                // Rebuild is skipped while a native ad is held; for an existing banner, adInit
                // itself keeps it without reloading.
                if (nativeAdWrapper == null) {
                    handler.post(() -> {
                        adInit(mAdPlaceType, mAdContainer);
                    });
                }
            }
        }

    }


}
