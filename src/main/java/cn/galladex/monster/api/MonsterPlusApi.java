/*
 * Static entry points that other plugins can call to query monsters and items. Entity queries are
 * passed to MonsterScoreboardTag. The key list comes from the spawn runtime map in
 * MonsterPlusConstants, and the item check reads a persistent-data marker. The private constructor
 * keeps the class from being instantiated.
 */
package cn.galladex.monster.api;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;

import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * MonsterPlus Api
 *
 */
public class MonsterPlusApi {
    /**
     * 禁止实例化
     */
    private MonsterPlusApi() {

    }

    /**
     * 获取怪物等级
     *
     * @param livingEntity 生物
     * @return int
     */
    public static int getLevel(LivingEntity livingEntity) {
        return MonsterScoreboardTag.getLevel(livingEntity);
    }

    /**
     * 是否是怪物等级Plus怪物
     *
     * @param livingEntity 生物
     * @return boolean
     */
    public static boolean isMonsterPlus(LivingEntity livingEntity) {
        return MonsterScoreboardTag.isMonsterPlus(livingEntity);
    }

    /**
     * 获取怪物名称
     *
     * @param livingEntity 生物
     * @return String
     */
    public static String getMonsterName(LivingEntity livingEntity) {
        return MonsterScoreboardTag.getMonsterName(livingEntity);
    }

    /**
     * 获取怪物key
     *
     * @param livingEntity 生物
     * @return String
     */
    public static String getMonsterKey(LivingEntity livingEntity) {
        return MonsterScoreboardTag.getMonsterKey(livingEntity);
    }

    /**
     * 获取怪物key列表
     *
     * @return Set
     */
    public static Set<String> getMonsterKeyList() {
        // This returns the map's keySet view rather than a copy, so callers see later changes to
        // the map.
        return MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.keySet();
    }

    /**
     * 是否是怪物等级Plus物品
     *
     * @param itemStack 物品
     * @return boolean
     */
    public static boolean isMonsterPlusItem(ItemStack itemStack) {
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        Optional<String> opt = ItemMetaUtil.getPersistentData(itemMeta, MonsterPlusConstants.PERSISTENT_DATA_KEY);
        // Only the exact string "true" counts; a missing value, "TRUE" or any other text yields
        // false.
        return opt.isPresent() && Boolean.TRUE.toString().equals(opt.get());
    }
}
