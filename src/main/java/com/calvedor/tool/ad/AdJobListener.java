/*
 * Receives every load and display event of an ad job, each tagged with the job, so one listener
 * can serve many jobs.
 */
package com.calvedor.tool.ad;

import com.calvedor.tool.ad.job.AdJob;

public interface AdJobListener {
    void onAdLoadPrepare(AdJob<?> adJob);

    void onAdLoadFailed(AdJob<?> adJob, int errorCode, String errorMessage);

    void onAdLoadSuccess(AdJob<?> adJob);

    void onAdDismiss(AdJob<?> adJob);

    void onAdDisplay(AdJob<?> adJob);

    void onAdDisplayError(AdJob<?> adJob, int errorCode, String errorMessage);

    void onAdExpired(AdJob<?> adJob);

    void onAdClick(AdJob<?> adJob);
}
