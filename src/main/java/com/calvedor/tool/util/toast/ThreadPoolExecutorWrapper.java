/*
 * Bundles four ways to run work: a general pool, a scheduled pool whose futures are kept by
 * Runnable for later cancelling, posts to the main thread, and a serial TaskQueue. The constructor
 * creates all four and starts the queue. shutdown stops the pools and the queue and drops pending
 * main-thread posts.
 */
package com.calvedor.tool.util.toast;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pools behind Async: a thread pool for plain tasks, a scheduled pool for delayed and periodic
 * tasks, the main-thread Handler and one TaskQueue for tasks that must run one after another.
 * Times are in milliseconds.
 */
public class ThreadPoolExecutorWrapper {

    private final ThreadPoolExecutor executor;
    private final ScheduledThreadPoolExecutor scheduledExecutor;
    private final Handler mainHandler;
    private final TaskQueue taskQueue;
    /**
     * The map is keyed by the Runnable itself, so scheduling the same instance twice keeps only
     * the newer future, and only that one can be cancelled.
     */
    private final Map<Runnable, ScheduledFuture<?>> scheduledTasks = new ConcurrentHashMap<>();

    public ThreadPoolExecutorWrapper(int corePoolSize, int maximumPoolSize, int scheduledPoolSize) {
        // The queue is unbounded, so threads beyond corePoolSize are never started and extra tasks
        // wait.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        scheduledExecutor = new ScheduledThreadPoolExecutor(scheduledPoolSize);
        mainHandler = new Handler(Looper.getMainLooper());
        taskQueue = new TaskQueue("ThreadPoolExecutorWrapper-queue");
        taskQueue.start();
    }

    public void executeTask(Runnable command) {
        executor.execute(command);
    }

    public <T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    public void scheduleTask(long delay, Runnable command) {
        scheduledTasks.put(command, scheduledExecutor.schedule(() -> {
            // A one-shot entry removes itself before running, so a later removeScheduledTask
            // returns false.
            scheduledTasks.remove(command);
            command.run();
        }, delay, TimeUnit.MILLISECONDS));
    }

    public void scheduleTaskAtFixedRateIgnoringTaskRunningTime(long initialDelay, long period, Runnable command) {
        // Fixed rate: starts are period apart, and an overrunning run delays the next one instead
        // of overlapping it.
        scheduledTasks.put(command, scheduledExecutor.scheduleAtFixedRate(command, initialDelay, period, TimeUnit.MILLISECONDS));
    }

    public void scheduleTaskAtFixedRateIncludingTaskRunningTime(long initialDelay, long period, Runnable command) {
        // Fixed delay: each wait of period begins when the previous run ends.
        scheduledTasks.put(command, scheduledExecutor.scheduleWithFixedDelay(command, initialDelay, period, TimeUnit.MILLISECONDS));
    }

    public boolean removeScheduledTask(Runnable task) {
        ScheduledFuture<?> future = scheduledTasks.remove(task);
        // cancel(false) leaves a run in progress uninterrupted. It returns false for unknown,
        // finished or already cancelled tasks.
        return future != null && future.cancel(false);
    }

    public void scheduleTaskOnUiThread(long delay, Runnable command) {
        mainHandler.postDelayed(command, delay);
    }

    public void removeScheduledTaskOnUiThread(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void runTaskOnUiThread(Runnable command) {
        mainHandler.post(command);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void scheduleOnQueue(Runnable command) {
        taskQueue.scheduleTask(command);
    }

    public void shutdown() {
        // Tasks already submitted still run; only new submissions are refused.
        executor.shutdown();
        scheduledExecutor.shutdown();
        taskQueue.stopTaskQueue();
        // null clears every pending callback of this handler, delayed UI tasks included.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
