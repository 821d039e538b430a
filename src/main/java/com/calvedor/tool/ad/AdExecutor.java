package com.calvedor.tool.ad;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 广告请求加载执行器: runs the ad jobs it is given one after another on a worker thread. The
 * waiting jobs sit in a priority queue, so each job must be Comparable (AdJob is).
 */
public class AdExecutor extends ThreadPoolExecutor {

    private AdExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());
    }

    public static AdExecutor newAdExecutor() {
        return new AdExecutor();
    }
}
