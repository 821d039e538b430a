/*
 * Shared state and helpers for ad wrappers, generic in the SDK ad object type. It holds the config
 * item, the placement, the loaded ad, the load timestamps and an AdStatus that subclasses advance.
 * canLoad allows one load from PREPARE, canDisplay requires a stored ad in LOADED, and isExpired
 * compares the ad's age with one hour. The bury helpers send analytics through BuryPointManager,
 * split by placement. The paid listener built here is shared with subclasses, which set its
 * connection state and adapter name before attaching it to an ad.
 */
package com.calvedor.tool.ad.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvedor.tool.ad.AdHelper;
import com.calvedor.tool.ad.ImplOnPaidListener;
import com.calvedor.tool.mgr.BuryPointManager;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;
import com.calvedor.tool.util.Zlog;

/**
 * 广告包装类基类
 */

public abstract class BaseAdWrapper<T> {

    protected String TAG = "BaseAdWrapper";
    /**
     * Bound to the main looper so that subclasses can post SDK calls to the main thread from any
     * calling thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected T ad;             // 广告对象
    /**
     * Stays 0 until a load succeeds.
     */
    protected long loadTime;    // 加载完成的时间
    /**
     * Starts at PREPARE, and no code here returns to it, so each wrapper instance is single-use
     * for loading.
     */
    protected AdStatus adStatus = AdStatus.PREPARE;     // 广告状态
    protected AdItemBean adItemBean;     // 广告配置Item
    protected AdPlaceType placeType;     // 广告位
    /**
     * Set by subclasses when a load starts; loadTime minus this value is the reported load
     * duration.
     */
    protected long preLoadTime;     // 广告开始加载的时间
    protected ImplOnPaidListener onPaidListener;

    protected BaseAdWrapper(AdItemBean adItemBean, AdPlaceType placeType) {
        this.adItemBean = adItemBean;
        this.placeType = placeType;
        // A null placeType is tolerated here, but the bury helpers switch on it, and a switch on a
        // null enum throws NullPointerException.
        String place = placeType == null ? "" : placeType.getPlace();
        // adItemBean must be non-null here and in canLoad.
        this.onPaidListener = new ImplOnPaidListener(place, adItemBean.getType(), adItemBean.getId());
    }

    /**
     * 销毁广告
     */
    public abstract void destroy();

    public T getAd() {
        return ad;
    }

    public AdItemBean getAdItemBean() {
        return adItemBean;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" + "ad=" + ad + ", loadTime=" + loadTime + ", adStatus=" + adStatus + ", adItemBean=" + adItemBean + '}';
    }


    /**
     * 判断当前是否可以展示广告
     */
    protected boolean canDisplay() {
        Zlog.e(TAG, "--> canDisplay()" + "  ad : " + ad + "  adStatus : " + adStatus);
        // A non-null ad alone is not enough: after a show starts, the status is no longer LOADED
        // and this returns false.
        return ad != null && adStatus == AdStatus.LOADED;
    }

    /* 广告在1小时内是有效的 */
    public boolean isExpired() {
        // If loadTime is 0 (never loaded), the offset equals the current epoch millis and the ad
        // counts as expired. An offset of exactly 3,600,000 ms is not yet expired; 3,600,001 ms
        // is.
        long timeOffset = System.currentTimeMillis() - loadTime;
        Zlog.e(TAG, "--> isExpired()" + "  timeOffset : " + timeOffset);
        return timeOffset > 3600 * 1000L;
    }

    /* 判断当前广告是否可以加载 */
    protected boolean canLoad() {
        Zlog.e(TAG, "--> canLoad()" + "  adItemBean : " + adItemBean + "  adStatus : " + adStatus);
        // TextUtils.isEmpty treats both a null id and an empty id as unloadable.
        return !TextUtils.isEmpty(adItemBean.getId()) && adStatus == AdStatus.PREPARE;
    }

    /* 加载广告时 埋点 */
    protected void buryForAdLoad() {
        // Placements other than the four listed get only the generic preload event below.
        switch (placeType) {
            case START:
                BuryPointManager.getInstance().buryForStartAdLoad();
                break;
            case FINISH:
                BuryPointManager.getInstance().buryForFinishAdLoad();
                break;
            case HOME:
                BuryPointManager.getInstance().buryForHomeAdLoad();
                break;
            case REPORT:
                BuryPointManager.getInstance().buryForReportAdLoad();
                break;
            default:
                break;
        }
        // Sent for every placement, after the per-place event.
        BuryPointManager.getInstance().buryAdjustAdPreload(adItemBean.getId(), placeType.getPlace());
    }

    /* 广告加载成功时 埋点 */
    protected void buryForAdLoadSuccess(String loadDuration, String adapterName) {
        // loadDuration is the load time in milliseconds as a string, computed by the caller.
        switch (placeType) {
            case START:
                BuryPointManager.getInstance().buryForStartAdLoadSuccess(loadDuration);
                break;
            case FINISH:
                BuryPointManager.getInstance().buryForFinishAdLoadSuccess(loadDuration);
                break;
            case HOME:
                BuryPointManager.getInstance().buryForHomeAdLoadSuccess(loadDuration);
                break;
            case REPORT:
                BuryPointManager.getInstance().buryForReportAdLoadSuccess(loadDuration);
                break;
            default:
                break;
        }
        // The channel passed on is whatever AdHelper.getAdbChannel derives from the adapter name,
        // which may be "".
        BuryPointManager.getInstance().buryAdjustAdLoadSuccess(adItemBean.getId(), placeType.getPlace(), AdHelper.getAdbChannel(adapterName));
    }

    /* 广告加载失败时 埋点 */
    protected void buryForAdLoadFailed(String errorInfo) {
        // Load failures have no generic counterpart event, so other placements record nothing.
        switch (placeType) {
            case START:
                BuryPointManager.getInstance().buryForStartAdLoadFailed(errorInfo);
                break;
            case FINISH:
                BuryPointManager.getInstance().buryForFinishAdLoadFailed(errorInfo);
                break;
            case HOME:
                BuryPointManager.getInstance().buryForHomeAdLoadFailed(errorInfo);
                break;
            case REPORT:
                BuryPointManager.getInstance().buryForReportAdLoadFailed(errorInfo);
                break;
            default:
                break;
        }
    }

    /* 广告点击时 埋点 */
    protected void buryForAdClick(String adapterName) {
        // Click events are sent only in the generic form, with no per-place variant.
        BuryPointManager.getInstance().buryAdjustAdClick(adItemBean.getId(), placeType.getPlace(), AdHelper.getAdbChannel(adapterName));
    }


}
