/*
 * Runs one app-open ad load as a job. The constructor builds an AppOpenAdWrapper and passes the
 * job as both its load callback and its display callback. run() starts the load, and every wrapper
 * event is then relayed to the AdJobListener with this job as the source; nothing is relayed when
 * the listener is null.
 */
package com.calvedor.tool.ad.job;

import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdJobListener;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.ad.model.AppOpenAdWrapper;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;

/**
 * 开屏广告任务
 */
public class AppOpenAdJob extends AdJob<AppOpenAdWrapper> implements AdLoadCallback<AppOpenAdWrapper>,
        AdDisplayCallback {

    public AppOpenAdJob(AdPlaceType placeOfCache, AdItemBean adItemBean,
                        AdJobListener adJobListener) {
        super(placeOfCache, adJobListener);
        // The job hands itself to the wrapper before its own constructor has finished, so the
        // wrapper must not fire callbacks until run() is called.
        this.adWrapper = new AppOpenAdWrapper(adItemBean, placeOfCache, this, this);
    }

    @Override
    public void run() {
        // The load returns at once without any callback when the wrapper's canLoad() check fails.
        adWrapper.loadAppOpenAd();
    }

    @Override
    public void onLoadPrepare() {
        if (adJobListener != null) {
            adJobListener.onAdLoadPrepare(this);
        }
    }

    @Override
    public void onLoadFailed(int code, String message) {
        if (adJobListener != null) {
            adJobListener.onAdLoadFailed(this, code, message);
        }
    }

    @Override
    public void onLoadSuccess(AppOpenAdWrapper baseAdWrapper) {
        // The wrapper argument is ignored; the listener reads it back through getAdWrapper().
        if (adJobListener != null) {
            adJobListener.onAdLoadSuccess(this);
        }
    }

    @Override
    public void onDisplay() {
        if (adJobListener != null) {
            adJobListener.onAdDisplay(this);
        }
    }

    @Override
    public void onDismiss() {
        if (adJobListener != null) {
            adJobListener.onAdDismiss(this);
        }
    }

    @Override
    public void onDisplayError(int code, String message) {
        if (adJobListener != null) {
            adJobListener.onAdDisplayError(this, code, message);
        }
    }

    @Override
    public void onExpired() {
        // The wrapper raises this from its show call when the cached ad is too old to display.
        if (adJobListener != null) {
            adJobListener.onAdExpired(this);
        }
    }

    @Override
    public void onClick() {
        if (adJobListener != null) {
            adJobListener.onAdClick(this);
        }
    }
}
