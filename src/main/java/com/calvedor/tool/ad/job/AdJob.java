/*
 * Base class for runnable ad-loading jobs: each subclass builds its typed wrapper in its
 * constructor, run() starts the load, and wrapper callbacks reach the AdJobListener with the job
 * itself as the argument.
 */
package com.calvedor.tool.ad.job;

import com.calvedor.tool.ad.AdJobListener;
import com.calvedor.tool.ad.model.BaseAdWrapper;
import com.calvedor.tool.model.AdPlaceType;

/**
 * Ad任务
 *
 */
public abstract class AdJob<T extends BaseAdWrapper<?>> implements Runnable, Comparable<AdJob<T>> {

    /**
     * Assigned by the subclass constructor, not here.
     */
    protected T adWrapper;

    protected AdJobListener adJobListener;

    protected AdPlaceType placeOfCache; // 本任务的缓存池位置

    protected AdJob(AdPlaceType placeOfCache, AdJobListener adJobListener) {
        this.adJobListener = adJobListener;
        this.placeOfCache = placeOfCache;
    }

    /**
     * 获取本任务封装的AD封装类
     */
    public T getAdWrapper() {
        return adWrapper;
    }

    /**
     * 获取本任务的缓存池位置
     */
    public AdPlaceType getPlaceOfCache() {
        return placeOfCache;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + "placeOfCache=" + placeOfCache
                + ", adWrapper=" + adWrapper
                + '}';
    }

    @Override
    public int compareTo(AdJob<T> other) {
        // Every job compares equal to every other, so an ordered queue imposes no priority among
        // jobs.
        return 0;
    }
}
