/*
 * Runs entity work on the main thread through HandySchedulerUtil.runSync, skipping it if the
 * entity is invalid when the task runs.
 */
package cn.galladex.monster.lib.internal;

import org.bukkit.entity.Entity;

/**
 * 实体调度, Bukkit 上即主线程
 */
public class EntitySchedulerUtil {

    /**
     * 在实体所属线程执行 (主线程上直接执行, 否则下一刻); 实体已失效则跳过
     */
    public static void runSafeOnEntityScheduler(Entity entity, Runnable task) {
        HandySchedulerUtil.runSync(() -> {
            // Checked inside the task, so an entity removed during the one-tick wait is skipped.
            if (entity.isValid()) {
                task.run();
            }
        });
    }
}
