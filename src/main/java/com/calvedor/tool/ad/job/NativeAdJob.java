/*
 * Runs one native ad load as a job. The constructor builds a NativeAdWrapper and passes the job as
 * both its load callback and its display callback. run() starts the load, and every wrapper event
 * is relayed to the AdJobListener with this job as the source; nothing is relayed when the
 * listener is null.
 */
package com.calvedor.tool.ad.job;

import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdJobListener;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.ad.model.NativeAdWrapper;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;

/**
 * 原生广告任务
 */
public class NativeAdJob extends AdJob<NativeAdWrapper> implements AdLoadCallback<NativeAdWrapper>, AdDisplayCallback {

    public NativeAdJob(AdPlaceType placeOfCache, AdItemBean adItemBean, AdJobListener adJobListener) {
        super(placeOfCache, adJobListener);
        // The job serves as both callbacks, so each load and display event for this ad passes
        // through it.
        this.adWrapper = new NativeAdWrapper(adItemBean, placeOfCache, this, this);
    }

    @Override
    public void run() {
        // run() only triggers the load; results arrive later through the callback methods below.
        adWrapper.loadNativeAd();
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
    public void onLoadSuccess(NativeAdWrapper baseAdWrapper) {
        // The passed wrapper is ignored; the listener reaches the wrapper through getAdWrapper().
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
