package com.calvedor.tool.ping;

import com.calvedor.tool.model.VpsItemBean;

/**
 * Hears PingJob's results for one VPS item. Both methods run on the thread that runs the job.
 */
public interface PingCallback {

    /**
     * timeTaken is already adjusted by PingJob and stored on the item; index is the round.
     */
    void onPing(VpsItemBean vpsItem, long timeTaken, int index);

    /**
     * count is the round that failed, or -1 when the host could not be resolved.
     */
    void onPingException(VpsItemBean vpsItem, Exception e, int count);
}
