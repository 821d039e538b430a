/*
 * Runs one interstitial ad load as a job. The constructor builds an InterstitialAdWrapper and
 * passes the job as both its load callback and its display callback. run() starts the load, and
 * every load and display event the wrapper reports is relayed to the AdJobListener with this job
 * as the source; events are dropped when the listener is null.
 */
package com.calvedor.tool.ad.job;

import com.calvedor.tool.ad.AdDisplayCallback;
import com.calvedor.tool.ad.AdJobListener;
import com.calvedor.tool.ad.AdLoadCallback;
import com.calvedor.tool.ad.model.InterstitialAdWrapper;
import com.calvedor.tool.model.AdItemBean;
import com.calvedor.tool.model.AdPlaceType;

/**
 * 插屏广告任务
 */
public class InterstitialAdJob extends AdJob<InterstitialAdWrapper> implements AdLoadCallback<InterstitialAdWrapper>,
        AdDisplayCallback {

    public InterstitialAdJob(AdPlaceType placeOfCache, AdItemBean adItemBean,
                             AdJobListener adJobListener) {
        super(placeOfCache, adJobListener);
        // The job registers itself with the wrapper during its own construction, so wrapper events
        // for this ad arrive only through this object.
        this.adWrapper = new InterstitialAdWrapper(adItemBean, placeOfCache, this, this);
    }

    @Override
    public void run() {
        // run() only triggers the load; success or failure comes back later through onLoadSuccess
        // or onLoadFailed.
        adWrapper.loadInterstitialAd();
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
    public void onLoadSuccess(InterstitialAdWrapper baseAdWrapper) {
        // The wrapper argument is ignored; the listener reaches it through getAdWrapper() on the
        // job.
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
