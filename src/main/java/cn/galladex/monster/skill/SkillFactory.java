/*
 * Decides which of a monster's skills fire and when. Skill names come from the monster's
 * scoreboard tags and are matched to a SkillEnum. Attack skills roll on each hit and run at once.
 * Each spawn skill gets a repeating async timer that rolls every period and passes the effect to a
 * synchronous task. Config maps are cached per type, and a UUID set stops one monster from getting
 * timers twice; clearCache empties both.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.constants.SkillEnum;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.YmlUtil;
import cn.galladex.monster.lib.internal.HandyRunnable;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import cn.galladex.monster.lib.util.ProbabilityUtil;
import cn.galladex.monster.util.ConfigUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SkillFactory {
    /**
     * Monsters whose spawn timers are running. An entry is dropped when no timer was scheduled or
     * the monster stops being valid.
     */
    private static final Set<UUID> SPAWN_SKILL_UUID_SET = ConcurrentHashMap.newKeySet();
    private static final Map<String, Map<String, Object>> SKILL_MAP_CACHE = new ConcurrentHashMap<>();

    public static void clearCache() {
        SPAWN_SKILL_UUID_SET.clear();
        SKILL_MAP_CACHE.clear();
    }

    private static Map<String, Object> getSkillMap(String type) {
        // Loads skill/<type> through YmlUtil once per type. Later calls for the same type return
        // the same map, shared by all monsters.
        return SKILL_MAP_CACHE.computeIfAbsent(type, k -> YmlUtil.ymlToMap("skill/" + k));
    }

    public static void attackSkill(EntityDamageByEntityEvent event, LivingEntity livingEntity, Player player) {
        List<String> skillList = MonsterScoreboardTag.getSkill(livingEntity);
        if (CollUtil.isEmpty(skillList)) {
            return;
        }
        for (String skill : skillList) {
            // Names with no attack-type match are skipped. Each matched skill rolls on its own, so
            // one hit can trigger several.
            SkillEnum skillEnum = SkillEnum.getEnumByTypeAndDesc(skill, "attack");
            if (skillEnum != null) {
                initAttackSkill(event, livingEntity, player, skillEnum);
            }
        }
    }

    private static void initAttackSkill(EntityDamageByEntityEvent event, LivingEntity livingEntity, Player player, SkillEnum skill) {
        FileConfiguration fileConfiguration = ConfigUtil.SKILL_CONFIG_MAP.get(skill.getType());
        if (fileConfiguration == null) {
            return;
        }
        int probability = fileConfiguration.getInt("probability", 0);
        if (!ProbabilityUtil.pickIndex(probability, 100)) {
            return;
        }
        Skill.attackExecution(event, livingEntity, player, getSkillMap(skill.getType()), skill);
    }

    public static void spawnSkill(LivingEntity livingEntity) {
        UUID uniqueId = livingEntity.getUniqueId();
        // add returns false when the UUID is already present, so a second call for the same
        // monster schedules nothing.
        if (!SPAWN_SKILL_UUID_SET.add(uniqueId)) {
            return;
        }
        List<String> skillList = MonsterScoreboardTag.getSkill(livingEntity);
        if (CollUtil.isEmpty(skillList)) {
            SPAWN_SKILL_UUID_SET.remove(uniqueId);
            return;
        }
        boolean scheduled = false;
        for (String skill : skillList) {
            SkillEnum skillEnum = SkillEnum.getEnumByTypeAndDesc(skill, "spawn");
            if (skillEnum != null) {
                // The call comes first so every skill gets scheduled; with the operands swapped,
                // || would skip the rest once one had succeeded.
                scheduled = initSpawnSkill(livingEntity, skillEnum) || scheduled;
            }
        }
        if (!scheduled) {
            SPAWN_SKILL_UUID_SET.remove(uniqueId);
        }
    }

    private static boolean initSpawnSkill(LivingEntity livingEntity, SkillEnum skill) {
        FileConfiguration fileConfiguration = ConfigUtil.SKILL_CONFIG_MAP.get(skill.getType());
        if (fileConfiguration == null) {
            return false;
        }
        int probability = fileConfiguration.getInt("probability", 0);
        // Defaults are 20 and 60. Both are multiplied by 20 below, so the timer receives 400 and
        // 1200.
        int delay = fileConfiguration.getInt("delay", 20);
        int period = fileConfiguration.getInt("period", 60);
        if (probability <= 0) {
            return false;
        }
        Map<String, Object> skillMap = getSkillMap(skill.getType());
        UUID uniqueId = livingEntity.getUniqueId();
        HandyRunnable handyRunnable = new HandyRunnable() {
            @Override
            public void run() {
                // Once the monster is gone, the timer cancels itself and frees the UUID.
                if (!livingEntity.isValid()) {
                    SPAWN_SKILL_UUID_SET.remove(uniqueId);
                    cancel();
                    return;
                }
                // A failed roll skips only this run; the timer keeps going.
                if (!ProbabilityUtil.pickIndex(probability, 100)) {
                    return;
                }
                // 定时器为异步，技能交由同步任务执行
                HandySchedulerUtil.runTask(() -> Skill.spawnExecution(livingEntity, skillMap, skill));
            }
        };
        HandySchedulerUtil.runTaskTimerAsynchronously(handyRunnable, 20L * delay, 20L * period);
        return true;
    }
}
