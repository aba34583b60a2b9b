/*
 * Keeps potion effects on monsters by applying each effect at once and then re-applying it every
 * 200 ticks with a 240-tick duration, so the 40-tick overlap keeps the effect from lapsing between
 * runs. Effects are grouped per entity UUID in one shared map, with one repeating task per entity.
 * The task stops itself once the entity is no longer valid. clearPotionPeriodTasks and
 * clearAllPotionPeriodTasks cancel tasks from outside.
 */
package cn.galladex.monster.core;

import cn.galladex.monster.lib.core.NumberUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.internal.EntitySchedulerUtil;
import cn.galladex.monster.lib.internal.HandyRunnable;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * 怪物药水效果
 * 每个实体一个周期任务, 每周期重新施加效果, 持续时间略长于周期
 */
public class MonsterPotionEffect {

    /**
     * 周期 单位tick
     */
    private static final long PERIOD = 200L;

    /**
     * 持续时间 单位tick
     */
    private static final int DURATION = 240;

    /**
     * One task per entity UUID. The map is concurrent because tasks remove themselves from the
     * asynchronous timer while other code adds effects.
     */
    private static final Map<UUID, PotionPeriodTask> POTION_PERIOD_TASK_MAP = new ConcurrentHashMap<>();

    /**
     * 蜘蛛: 力量
     */
    public static void setPotionEffect(LivingEntity livingEntity) {
        // Amplifier 0 is the first level of the increase-damage effect.
        addPotionEffect(livingEntity, new PotionEffect(MonsterPlusUtil.getIncreaseDamage(), DURATION, 0));
    }

    /**
     * 怪物参数药水效果
     *
     * @param potions      TYPE[:等级], 等级默认1
     */
    public static void setPotionEffect(LivingEntity livingEntity, List<String> potions) {
        for (String potion : potions) {
            // Each entry is split on ':'. For example, 'SPEED:2' gives the name SPEED and level 2,
            // which becomes amplifier 1, while 'SPEED' alone gives level 1 and amplifier 0.
            List<String> split = StrUtil.strToStrList(potion, ":");
            PotionEffectType potionEffectType = LegacyUtil.getPotionEffectTypeByName(split.get(0));
            // An unknown effect name is reported to the console and skipped, so one bad entry does
            // not stop the rest.
            if (potionEffectType == null) {
                MessageUtil.sendConsoleMessage("配置错误,药水效果不存在:" + potion);
                continue;
            }
            // A non-numeric level falls back to 1. Levels of 0 or below are clamped to amplifier 0
            // by the Math.max that follows.
            int level = split.size() > 1 ? NumberUtil.isNumericToInt(split.get(1), 1) : 1;
            addPotionEffect(livingEntity, new PotionEffect(potionEffectType, DURATION, Math.max(level - 1, 0)));
        }
    }

    /**
     * 清除实体的周期任务
     */
    public static void clearPotionPeriodTasks(UUID uuid) {
        PotionPeriodTask task = POTION_PERIOD_TASK_MAP.remove(uuid);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 清除全部周期任务
     */
    public static void clearAllPotionPeriodTasks() {
        POTION_PERIOD_TASK_MAP.values().forEach(HandyRunnable::cancel);
        POTION_PERIOD_TASK_MAP.clear();
    }

    /**
     * 立即施加, 并加入该实体的周期任务
     */
    private static void addPotionEffect(LivingEntity livingEntity, PotionEffect potionEffect) {
        livingEntity.addPotionEffect(potionEffect);
        // computeIfAbsent starts a timer only for the first effect on an entity. Later effects
        // join that task's list, and adding an equal effect again appends another entry.
        POTION_PERIOD_TASK_MAP.computeIfAbsent(livingEntity.getUniqueId(), k -> {
            PotionPeriodTask task = new PotionPeriodTask(livingEntity);
            // The first repeat comes one period later, since the effect was just applied directly.
            HandySchedulerUtil.runTaskTimerAsynchronously(task, PERIOD, PERIOD);
            return task;
        }).potionEffects.add(potionEffect);
    }

    private static class PotionPeriodTask extends HandyRunnable {
        private final LivingEntity livingEntity;
        /**
         * A copy-on-write list lets the entity scheduler iterate while effects are added from
         * another thread.
         */
        private final List<PotionEffect> potionEffects = new CopyOnWriteArrayList<>();

        private PotionPeriodTask(LivingEntity livingEntity) {
            this.livingEntity = livingEntity;
        }

        @Override
        public void run() {
            // 实体失效后结束任务
            if (!livingEntity.isValid()) {
                // Removing through the shared map also cancels this task, which ends the repeat.
                clearPotionPeriodTasks(livingEntity.getUniqueId());
                return;
            }
            // 定时器为异步，效果交由实体调度执行
            EntitySchedulerUtil.runSafeOnEntityScheduler(livingEntity, () -> potionEffects.forEach(livingEntity::addPotionEffect));
        }
    }

}
