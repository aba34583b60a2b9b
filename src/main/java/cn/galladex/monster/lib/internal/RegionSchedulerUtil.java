/*
 * Location-based scheduling which, on Bukkit, becomes main-thread scheduling for InitApi.PLUGIN,
 * with HandyRunnable handles bound as in HandySchedulerUtil.
 */
package cn.galladex.monster.lib.internal;

import cn.galladex.monster.lib.InitApi;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * 区域调度, Bukkit 上即主线程调度
 */
public class RegionSchedulerUtil {

    public static void runTaskTimer(Location location, HandyRunnable task, long delay, long period) {
        // Delay is raised to at least one tick, so 0 or a negative delay becomes 1; period passes
        // through unchanged.
        HandySchedulerUtil.bind(task, Bukkit.getScheduler().runTaskTimer(InitApi.PLUGIN, task, Math.max(1L, delay), period));
    }

    public static void runTaskLater(Location location, Runnable task, long delay) {
        HandySchedulerUtil.runTaskLater(task, delay);
    }
}
