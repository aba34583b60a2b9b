/*
 * Describes the mob kinds the plugin knows by name: each has a Bukkit entity type, the weapon kind
 * it is armed with, and flags for whether it gets equipment and potion effects. Thirteen fixed
 * instances sit in a list that the lookup methods search by name, ignoring case. For names outside
 * that list, getEnum falls back to XSeriesUtil and builds a fresh instance with no weapon kind and
 * both flags off. getEnumThrow turns a failed lookup into an exception, and getDesc uses it to
 * resolve a display name from the language file or from the entity translation.
 */
package cn.galladex.monster.constants;

import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.TranslationUtil;
import cn.galladex.monster.lib.util.XSeriesUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.Getter;

import org.bukkit.entity.EntityType;

/**
 * 怪物类型
 */
@Getter
public class MonsterTypeEnum {
    /**
     * Because this is a plain class with a private constructor, getEnum can create further
     * instances at run time; each fallback lookup returns a new object, so compare instances by
     * type, not by reference.
     */
    public static final MonsterTypeEnum ZOMBIE = new MonsterTypeEnum("ZOMBIE", EntityType.ZOMBIE, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, true, false);

    public static final MonsterTypeEnum ZOMBIE_VILLAGER = new MonsterTypeEnum("ZOMBIE_VILLAGER", EntityType.ZOMBIE_VILLAGER, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, true, false);

    public static final MonsterTypeEnum HUSK = new MonsterTypeEnum("HUSK", EntityType.HUSK, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, true, false);

    public static final MonsterTypeEnum DROWNED = new MonsterTypeEnum("DROWNED", EntityType.DROWNED, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, true, false);

    public static final MonsterTypeEnum WITHER_SKELETON = new MonsterTypeEnum("WITHER_SKELETON", EntityType.WITHER_SKELETON, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, true, false);

    public static final MonsterTypeEnum PIGLIN = new MonsterTypeEnum("PIGLIN", EntityType.PIGLIN, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, true, false);

    public static final MonsterTypeEnum ZOMBIFIED_PIGLIN = new MonsterTypeEnum("ZOMBIFIED_PIGLIN", EntityType.ZOMBIFIED_PIGLIN, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, true, false);

    public static final MonsterTypeEnum PIGLIN_BRUTE = new MonsterTypeEnum("PIGLIN_BRUTE", EntityType.PIGLIN_BRUTE, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, true, false);

    public static final MonsterTypeEnum SKELETON = new MonsterTypeEnum("SKELETON", EntityType.SKELETON, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, true, false);

    public static final MonsterTypeEnum STRAY = new MonsterTypeEnum("STRAY", EntityType.STRAY, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, true, false);

    /**
     * Spiders carry no weapon kind and no equipment but are marked for potion effects.
     */
    public static final MonsterTypeEnum SPIDER = new MonsterTypeEnum("SPIDER", EntityType.SPIDER, null, false, true);

    public static final MonsterTypeEnum CAVE_SPIDER = new MonsterTypeEnum("CAVE_SPIDER", EntityType.CAVE_SPIDER, null, false, true);

    /**
     * OTHER has no entity type, so getEntityType returns null for it.
     */
    public static final MonsterTypeEnum OTHER = new MonsterTypeEnum("OTHER", null, null, false, false);

    /**
     * Must stay below the constants: static fields initialize in source order, so placing this
     * list above them would fill it with nulls.
     */
    private static final List<MonsterTypeEnum> TYPE_LIST = Arrays.asList(
            ZOMBIE, ZOMBIE_VILLAGER, HUSK, DROWNED, WITHER_SKELETON
            , PIGLIN, ZOMBIFIED_PIGLIN, PIGLIN_BRUTE
            , SKELETON, STRAY, SPIDER, CAVE_SPIDER, OTHER
    );

    private final String type;

    private final EntityType entityType;

    private final EntityEquipmentTypeEnum equipmentTypeEnum;

    /**
     * 是否有装备
     */
    private final Boolean equipment;

    /**
     * 是否有药水
     */
    private final Boolean potionEffect;

    private MonsterTypeEnum(String type, EntityType entityType, EntityEquipmentTypeEnum equipmentTypeEnum, Boolean equipment,
                            Boolean potionEffect) {
        this.type = type;
        this.entityType = entityType;
        this.equipmentTypeEnum = equipmentTypeEnum;
        this.equipment = equipment;
        this.potionEffect = potionEffect;
    }

    /**
     * 获得
     *
     * @param type 类型
     * @return Optional<MonsterTypeEnum>
     */
    public static Optional<MonsterTypeEnum> getEnum(String type) {
        for (MonsterTypeEnum monsterTypeEnum : TYPE_LIST) {
            // Matching ignores case, so 'zombie' and 'ZOMBIE' both return the shared ZOMBIE
            // instance.
            if (monsterTypeEnum.getType().equalsIgnoreCase(type)) {
                return Optional.of(monsterTypeEnum);
            }
        }
        // Names outside the list that XSeriesUtil maps to an entity type get a new instance that
        // keeps the caller's spelling as its type.
        Optional<EntityType> entityTypeOpt = XSeriesUtil.getEntityType(type);
        return entityTypeOpt.map(value -> new MonsterTypeEnum(type, value, null, false, false));
    }

    /**
     * 获得
     *
     * @param type 类型
     * @return Optional<MonsterTypeEnum>
     */
    public static Optional<MonsterTypeEnum> getEnumNotOther(String type) {
        // Searches only the fixed list with no XSeriesUtil fallback, so OTHER can still be
        // returned for the name 'other'.
        for (MonsterTypeEnum monsterTypeEnum : TYPE_LIST) {
            if (monsterTypeEnum.getType().equalsIgnoreCase(type)) {
                return Optional.of(monsterTypeEnum);
            }
        }
        return Optional.empty();
    }

    /**
     * 获得
     *
     * @param type 类型
     * @return MonsterTypeEnum
     */
    public static MonsterTypeEnum getEnumThrow(String type) {
        Optional<MonsterTypeEnum> monsterTypeEnumOptional = getEnum(type);
        if (!monsterTypeEnumOptional.isPresent()) {
            // The message carries the name that failed to resolve, so a bad config entry can be
            // traced.
            throw new RuntimeException("生成异常原因,错误类型: " + type);
        }
        return monsterTypeEnumOptional.get();
    }

    /**
     * 获得
     *
     * @param type 怪物类型
     * @return 怪物名称
     */
    public static String getDesc(String type) {
        MonsterTypeEnum monsterTypeEnum = getEnumThrow(type);
        // The language key uses the instance's type, which is upper case for listed kinds but the
        // caller's spelling for fallback kinds, e.g. 'zombie' gives monsterType.ZOMBIE.
        String desc = BaseUtil.getLangMsg("monsterType." + monsterTypeEnum.getType());
        if (StrUtil.isEmpty(desc)) {
            // An empty language entry falls back to the entity translation for the same type name.
            return TranslationUtil.getEntityTranslation(monsterTypeEnum.getType());
        }
        return desc;
    }

    /**
     * 获得
     *
     * @return 怪物名称
     */
    public String getDesc() {
        // Resolves again from the type string, so for a fallback instance XSeriesUtil is consulted
        // again and another new instance is built.
        return getDesc(type);
    }

}
