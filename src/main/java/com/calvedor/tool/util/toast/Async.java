package com.calvedor.tool.util.toast;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Static entry point over one shared ThreadPoolExecutorWrapper. Every method goes through
 * getThreadPoolExecutorWrapper, so the pool is built on first use rather than at class load.
 */
public class Async {

    /**
     * Set on first use and reset to null by shutdown, so a call after shutdown builds a fresh
     * pool.
     */
    private static volatile ThreadPoolExecutorWrapper sThreadPoolExecutorWrapper;

    private static ThreadPoolExecutorWrapper getThreadPoolExecutorWrapper() {
        // Double-checked creation under the class lock, so concurrent first callers all receive
        // the same wrapper instead of each building a pool. The field is read once outside the
        // lock, so a shutdown in between cannot turn the result into null.
        ThreadPoolExecutorWrapper wrapper = sThreadPoolExecutorWrapper;
        if (wrapper == null) {
            synchronized (Async.class) {
                if (sThreadPoolExecutorWrapper == null) {
                    sThreadPoolExecutorWrapper = new ThreadPoolExecutorWrapper(4, 8, 2);
                }
                wrapper = sThreadPoolExecutorWrapper;
            }
        }
        return wrapper;
    }


    /**
     * 在线程池中执行任务
     *
     * @param command 任务
     */
    public static void run(Runnable command) {
        getThreadPoolExecutorWrapper().executeTask(command);
    }

    /**
     * 在线程池中执行任务, 并且有返回值
     *
     * @param task 有返回值的任务
     * @param <T>  泛型参数
     * @return 任务的返回值
     */
    public static <T> Future<T> submit(Callable<T> task) {
        return getThreadPoolExecutorWrapper().submitTask(task);
    }

    /**
     * 排队延时执行任务
     *
     * @param delay   延时的时间
     * @param command 任务
     */
    public static void schedule(long delay, Runnable command) {
        getThreadPoolExecutorWrapper().scheduleTask(delay, command);
    }

    /**
     * 执行周期性的任务(按照固定的时间间隔), 不计算任务耗时
     *
     * @param initialDelay 延迟执行的时间
     * @param period       周期
     * @param command      任务
     */
    public static void scheduleTaskAtFixedRateIgnoringTaskRunningTime(long initialDelay, long period, Runnable command) {
        getThreadPoolExecutorWrapper().scheduleTaskAtFixedRateIgnoringTaskRunningTime(initialDelay, period, command);
    }

    /**
     * 执行周期性的任务(按照固定的时间间隔), 计算任务耗时
     *
     * @param initialDelay 延迟执行的时间
     * @param period       周期
     * @param command      任务
     */
    public static void scheduleTaskAtFixedRateIncludingTaskRunningTime(long initialDelay, long period, Runnable command) {
        getThreadPoolExecutorWrapper().scheduleTaskAtFixedRateIncludingTaskRunningTime(initialDelay, period, command);
    }

    /**
     * 移除线程池中定时的任务
     *
     * @param task 任务
     * @return true 移除成功, false 线程池中不包含当前任务
     */
    public static boolean removeScheduledTask(Runnable task) {
        return getThreadPoolExecutorWrapper().removeScheduledTask(task);
    }

    /**
     * 延时在主线程执行任务
     *
     * @param delay   延时时间
     * @param command 任务
     */
    public static void scheduleTaskOnUiThread(long delay, Runnable command) {
        getThreadPoolExecutorWrapper().scheduleTaskOnUiThread(delay, command);
    }

    /**
     * 移除主线程中定时的任务
     *
     * @param task 任务
     */
    public static void removeScheduledTaskOnUiThread(Runnable task) {
        getThreadPoolExecutorWrapper().removeScheduledTaskOnUiThread(task);
    }

    /**
     * 立即在主线程执行任务
     *
     * @param command 任务
     */
    public static void runOnUiThread(Runnable command) {
        getThreadPoolExecutorWrapper().runTaskOnUiThread(command);
    }

    /**
     * 获取ui线程的Handler
     *
     * @return ui线程的Handler
     */
    public static Handler getMainHandler() {
        return getThreadPoolExecutorWrapper().getMainHandler();
    }

    /**
     * 将任务放入队列执行
     *
     * @param command 任务
     */
    public static void scheduleInQueue(Runnable command) {
        getThreadPoolExecutorWrapper().scheduleOnQueue(command);
    }

    /**
     * 关闭线程池 使用了线程池需要销毁线程池
     */
    public static synchronized void shutdown() {
        // Calling this before any use, or twice, does nothing. Later calls to any method above
        // create a new wrapper.
        if (sThreadPoolExecutorWrapper != null) {
            sThreadPoolExecutorWrapper.shutdown();
            sThreadPoolExecutorWrapper = null;
        }
    }

}
