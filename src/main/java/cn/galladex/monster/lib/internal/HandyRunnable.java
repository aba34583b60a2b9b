/*
 * Base class for tasks that can cancel themselves. HandySchedulerUtil.bind hands in the BukkitTask
 * after scheduling, and cancel works whether it is called before or after that binding.
 */
package cn.galladex.monster.lib.internal;

import org.bukkit.scheduler.BukkitTask;

/**
 * 可自行取消的任务, 由各调度工具绑定任务句柄
 */
public abstract class HandyRunnable implements Runnable {
    private volatile BukkitTask task;
    private volatile boolean cancelled;

    /**
     * 取消所绑定的任务, 可重复调用
     */
    public void cancel() {
        cancelled = true;
        BukkitTask current = task;
        if (current != null) {
            current.cancel();
        }
    }

    void setTask(BukkitTask task) {
        this.task = task;
        // Covers a cancel() that arrives before the handle is bound: the handle is cancelled as
        // soon as it is set.
        if (cancelled) {
            task.cancel();
        }
    }
}
