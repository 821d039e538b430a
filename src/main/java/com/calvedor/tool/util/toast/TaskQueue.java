package com.calvedor.tool.util.toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 程序内部的任务队列, 使用了线程进行了阻塞当前队列的时间, 不想了解实现原理的代码调用起来只需要关注开启（start）, 停止（stopTaskQueue）, 任务（scheduleTask）方法就行了
 */
public class TaskQueue extends Thread {

    /**
     * Unbounded, so scheduleTask and stopTaskQueue never block the caller.
     */
    private BlockingQueue<Object> mQueue = new LinkedBlockingQueue<Object>();

    public TaskQueue() {

    }

    public TaskQueue(String name) {
        this();
        this.setName(name);
    }

    /**
     * 关闭线程任务队列
     */
    public void stopTaskQueue() {
        // Any non-Runnable acts as the stop marker. Tasks queued before it still run, and tasks
        // added after it never run.
        mQueue.add(new Object());
    }

    /**
     * 将任务添加到线程队列中进行排队执行
     *
     * @param command 任务
     */
    public void scheduleTask(Runnable command) {
        mQueue.add(command);
    }

    @Override
    public void run() {
        while (true) {
            try {
                Object obj = mQueue.take();
                if (!(obj instanceof Runnable)) {
                    break;
                }
                ((Runnable) obj).run();
            } catch (InterruptedException | RuntimeException e) {
                // Neither an interrupt nor a failing task ends the loop; the thread goes back to
                // waiting on the queue.
                e.printStackTrace();
            }
        }
    }
}
