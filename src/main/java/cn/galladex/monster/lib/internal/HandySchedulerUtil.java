/*
 * Schedules work for InitApi.PLUGIN through the Bukkit scheduler. Each scheduling method passes
 * the returned BukkitTask to bind, which gives HandyRunnable instances their handle; plain
 * Runnables get no handle. runSync is the shared route the other scheduler helpers use to reach
 * the main thread.
 */
package cn.galladex.monster.lib.internal;

import cn.galladex.monster.lib.InitApi;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * 全局/异步调度 (Bukkit 调度器)
 */
public class HandySchedulerUtil {

    /**
     * 取消本插件全部任务
     */
    public static void cancelTask() {
        // Cancels every task the plugin owns, whether bound or not.
        Bukkit.getScheduler().cancelTasks(InitApi.PLUGIN);
    }

    public static void runTask(Runnable task) {
        bind(task, Bukkit.getScheduler().runTask(InitApi.PLUGIN, task));
    }

    public static void runTaskAsynchronously(Runnable task) {
        bind(task, Bukkit.getScheduler().runTaskAsynchronously(InitApi.PLUGIN, task));
    }

    /**
     * 延迟执行, HandyRunnable 可 cancel()
     */
    public static void runTaskLater(Runnable task, long delay) {
        bind(task, Bukkit.getScheduler().runTaskLater(InitApi.PLUGIN, task, delay));
    }

    public static void runTaskTimerAsynchronously(HandyRunnable task, long delay, long period) {
        // Repeats every period ticks off the main thread until cancelled.
        bind(task, Bukkit.getScheduler().runTaskTimerAsynchronously(InitApi.PLUGIN, task, delay, period));
    }

    /**
     * 主线程直接执行, 否则下一刻执行
     */
    static void runSync(Runnable task) {
        // On the main thread the task runs inline, so its effect is visible before runSync
        // returns; otherwise it is queued for the next tick.
        if (Bukkit.isPrimaryThread()) {
            task.run();
        } else {
            runTask(task);
        }
    }

    static void bind(Runnable task, BukkitTask bukkitTask) {
        if (task instanceof HandyRunnable) {
            ((HandyRunnable) task).setTask(bukkitTask);
        }
    }
}
