/*
 * Stores and reads per-monster data as scoreboard tags on the entity itself, each built as prefix
 * + field + separator + value. Every typed getter goes through getValue, which scans the tags for
 * the first one starting with prefix + field + separator and returns the rest. A missing field
 * yields null, and list fields are split on commas.
 */
package cn.galladex.monster.core;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.core.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;

/**
 * 怪物 scoreboardTag
 * 格式: MonsterPlus_字段=.=值, 例如 MonsterPlus_level=.=12
 */
public class MonsterScoreboardTag {

    /**
     * 添加tag
     *
     * @param tag          字段=.=值
     */
    public static void addScoreboardTag(LivingEntity livingEntity, String tag) {
        livingEntity.addScoreboardTag(MonsterPlusConstants.TAG_PREFIX + tag);
    }

    /**
     * 删除本插件的全部 字段=.=值 tag
     */
    public static void removeScoreboardTag(LivingEntity livingEntity) {
        // Iterates a copy because removeScoreboardTag changes the set being looped over.
        for (String tag : new ArrayList<>(livingEntity.getScoreboardTags())) {
            if (tag.startsWith(MonsterPlusConstants.TAG_PREFIX)) {
                livingEntity.removeScoreboardTag(tag);
            }
        }
    }

    public static int getLevel(LivingEntity livingEntity) {
        try {
            // A missing or non-numeric level gives 0. Integer.parseInt(null) also throws
            // NumberFormatException, so an untagged entity returns 0.
            return Integer.parseInt(getValue(livingEntity, "level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMonsterPlus(LivingEntity livingEntity) {
        // Only the exact value 'true' counts. A missing tag compares null and gives false.
        return Boolean.TRUE.toString().equals(getValue(livingEntity, "monster"));
    }

    public static String getMonsterName(LivingEntity livingEntity) {
        return getValue(livingEntity, "name");
    }

    public static String getMonsterKey(LivingEntity livingEntity) {
        return getValue(livingEntity, "key");
    }

    public static List<String> getDrops(LivingEntity livingEntity) {
        return getList(livingEntity, "drops");
    }

    public static List<String> getSkill(LivingEntity livingEntity) {
        return getList(livingEntity, "skill");
    }

    /**
     * 死亡是否已处理
     */
    public static boolean isDeathProcessed(LivingEntity livingEntity) {
        return Boolean.TRUE.toString().equals(getValue(livingEntity, "deathProcessed"));
    }

    /**
     * 列表值由 CollUtil.listToStr 以逗号拼接
     */
    private static List<String> getList(LivingEntity livingEntity, String field) {
        return StrUtil.strToStrList(getValue(livingEntity, field), ",");
    }

    /**
     * 获取字段值, 不存在为null
     */
    private static String getValue(LivingEntity livingEntity, String field) {
        // Including the separator keeps field 'level' from matching a tag for a longer field whose
        // name starts with 'level'. With tag MonsterPlus_level=.=12 the result is '12'.
        String prefix = MonsterPlusConstants.TAG_PREFIX + field + MonsterPlusConstants.SPLIT;
        for (String tag : livingEntity.getScoreboardTags()) {
            if (tag.startsWith(prefix)) {
                return tag.substring(prefix.length());
            }
        }
        return null;
    }

}
