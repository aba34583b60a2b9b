/*
 * Maps six material tiers (typeId 0 to 5) and each equipment slot or weapon kind to a Bukkit
 * material, and picks a random piece for a requested slot. getMaterial draws a tier from the
 * shared EQUIPMENT_LOTTERY in MonsterPlusConstants. It then scans the constants for the one with
 * that tier and the requested equipment type, and packs its material into an EntityEquipmentParam
 * together with a drop flag from getDropChance. The drop flag comes from a per-tier chance read
 * from the plugin config and passed to ProbabilityUtil. The lottery must therefore be set up
 * before getMaterial is first called.
 */
package cn.galladex.monster.constants;

import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.util.ProbabilityUtil;
import cn.galladex.monster.param.EntityEquipmentParam;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Material;

/**
 * 装备
 */
@Getter
@AllArgsConstructor
public enum EntityEquipmentEnum {

    /**
     * 下界合金
     */
    NETHERITE_BOOTS(0, EntityEquipmentTypeEnum.BOOTS, Material.NETHERITE_BOOTS),
    NETHERITE_CHESTPLATE(0, EntityEquipmentTypeEnum.CHEST_PLATE, Material.NETHERITE_CHESTPLATE),
    NETHERITE_HELMET(0, EntityEquipmentTypeEnum.HELMET, Material.NETHERITE_HELMET),
    NETHERITE_LEGGINGS(0, EntityEquipmentTypeEnum.LEGGINGS, Material.NETHERITE_LEGGINGS),
    NETHERITE_SWORD(0, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.NETHERITE_SWORD),
    /**
     * Bows and tridents use the same material in every tier, so for these kinds the drawn tier
     * only changes which config key getDropChance reads.
     */
    NETHERITE_BOW(0, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    NETHERITE_AXE(0, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.NETHERITE_AXE),
    NETHERITE_TRIDENT(0, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT),

    /**
     * 钻石
     */
    DIAMOND_BOOTS(1, EntityEquipmentTypeEnum.BOOTS, Material.DIAMOND_BOOTS),
    DIAMOND_CHESTPLATE(1, EntityEquipmentTypeEnum.CHEST_PLATE, Material.DIAMOND_CHESTPLATE),
    DIAMOND_HELMET(1, EntityEquipmentTypeEnum.HELMET, Material.DIAMOND_HELMET),
    DIAMOND_LEGGINGS(1, EntityEquipmentTypeEnum.LEGGINGS, Material.DIAMOND_LEGGINGS),
    DIAMOND_SWORD(1, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.DIAMOND_SWORD),
    DIAMOND_BOW(1, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    DIAMOND_AXE(1, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.DIAMOND_AXE),
    DIAMOND_TRIDENT(1, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT),

    /**
     * 铁
     */
    IRON_BOOTS(2, EntityEquipmentTypeEnum.BOOTS, Material.IRON_BOOTS),
    IRON_CHESTPLATE(2, EntityEquipmentTypeEnum.CHEST_PLATE, Material.IRON_CHESTPLATE),
    IRON_HELMET(2, EntityEquipmentTypeEnum.HELMET, Material.IRON_HELMET),
    IRON_LEGGINGS(2, EntityEquipmentTypeEnum.LEGGINGS, Material.IRON_LEGGINGS),
    IRON_SWORD(2, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.IRON_SWORD),
    IRON_BOW(2, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    IRON_AXE(2, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.IRON_AXE),
    IRON_TRIDENT(2, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT),

    /**
     * 金
     */
    GOLDEN_BOOTS(3, EntityEquipmentTypeEnum.BOOTS, Material.GOLDEN_BOOTS),
    GOLDEN_CHESTPLATE(3, EntityEquipmentTypeEnum.CHEST_PLATE, Material.GOLDEN_CHESTPLATE),
    GOLDEN_HELMET(3, EntityEquipmentTypeEnum.HELMET, Material.GOLDEN_HELMET),
    GOLDEN_LEGGINGS(3, EntityEquipmentTypeEnum.LEGGINGS, Material.GOLDEN_LEGGINGS),
    GOLDEN_SWORD(3, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.GOLDEN_SWORD),
    GOLDEN_BOW(3, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    GOLDEN_AXE(3, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.GOLDEN_AXE),
    GOLDEN_TRIDENT(3, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT),

    /**
     * 锁链
     */
    CHAINMAIL_BOOTS(4, EntityEquipmentTypeEnum.BOOTS, Material.CHAINMAIL_BOOTS),
    CHAINMAIL_CHESTPLATE(4, EntityEquipmentTypeEnum.CHEST_PLATE, Material.CHAINMAIL_CHESTPLATE),
    CHAINMAIL_HELMET(4, EntityEquipmentTypeEnum.HELMET, Material.CHAINMAIL_HELMET),
    CHAINMAIL_LEGGINGS(4, EntityEquipmentTypeEnum.LEGGINGS, Material.CHAINMAIL_LEGGINGS),
    /**
     * The chainmail tier has no chainmail weapons; its sword and axe are stone, just as the
     * leather tier's are wooden.
     */
    STONE_SWORD(4, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.STONE_SWORD),
    CHAINMAIL_BOW(4, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    STONE_AXE(4, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.STONE_AXE),
    STONE_TRIDENT(4, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT),

    /**
     * 皮革
     */
    LEATHER_BOOTS(5, EntityEquipmentTypeEnum.BOOTS, Material.LEATHER_BOOTS),
    LEATHER_CHESTPLATE(5, EntityEquipmentTypeEnum.CHEST_PLATE, Material.LEATHER_CHESTPLATE),
    LEATHER_HELMET(5, EntityEquipmentTypeEnum.HELMET, Material.LEATHER_HELMET),
    LEATHER_LEGGINGS(5, EntityEquipmentTypeEnum.LEGGINGS, Material.LEATHER_LEGGINGS),
    WOODEN_SWORD(5, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_SWORD, Material.WOODEN_SWORD),
    LEATHER_BOW(5, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_BOW, Material.BOW),
    WOODEN_AXE(5, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_AXE, Material.WOODEN_AXE),
    LEATHER_TRIDENT(5, EntityEquipmentTypeEnum.ITEM_IN_MAIN_HAND_TRIDENT, Material.TRIDENT);

    /**
     * Tier id shared by all pieces of one material group; getMaterial compares it with the lottery
     * draw and getDropChance maps it to a config key.
     */
    private final Integer typeId;

    /**
     * Slot or weapon kind; getMaterial matches it with equals against the requested type.
     */
    private final EntityEquipmentTypeEnum equipmentTypeEnum;

    /**
     * Bukkit material handed to the returned param; several tiers share BOW or TRIDENT here.
     */
    private final Material material;

    /**
     * 获得材料
     *
     * @param equipmentTypeEnum 装备类型
     * @return EntityEquipmentParam
     */
    public static EntityEquipmentParam getMaterial(EntityEquipmentTypeEnum equipmentTypeEnum) {
        // One draw per call fixes the tier for the whole scan, e.g. a draw of 2 with BOOTS yields
        // IRON_BOOTS and a drop flag built from ironDropChance.
        int typeId = MonsterPlusConstants.EQUIPMENT_LOTTERY.randomIndex();
        for (EntityEquipmentEnum entityEquipmentEnum : EntityEquipmentEnum.values()) {
            // getTypeId returns an Integer, which is unboxed here against the int draw, so the
            // test compares values rather than references.
            if (!entityEquipmentEnum.getEquipmentTypeEnum().equals(equipmentTypeEnum) || entityEquipmentEnum.getTypeId() != typeId) {
                // 不为当前
                continue;
            }
            // Each tier holds exactly one constant per equipment type, so the first match is the
            // only one.
            return EntityEquipmentParam.builder().material(entityEquipmentEnum.getMaterial()).dropChance(getDropChance(typeId)).build();
        }
        // Reached when no constant has both the requested type and the drawn tier, such as a draw
        // outside 0 to 5 or a null type; callers must handle null.
        return null;
    }

    /**
     * 获得掉落几率
     *
     * @param typeId typeId
     * @return boolean
     */
    public static boolean getDropChance(Integer typeId) {
        // Stays 0 for any tier id outside 0 to 5, since the default branch leaves it unchanged.
        double dropChance = 0;
        switch (typeId) {
            case 0:
                // Each case reads the chance for one tier from the plugin config under a fixed
                // key.
                dropChance = BaseConstants.CONFIG.getDouble("netherDropChance");
                break;
            case 1:
                dropChance = BaseConstants.CONFIG.getDouble("diamondDropChance");
                break;
            case 2:
                dropChance = BaseConstants.CONFIG.getDouble("ironDropChance");
                break;
            case 3:
                dropChance = BaseConstants.CONFIG.getDouble("goldenDropChance");
                break;
            case 4:
                dropChance = BaseConstants.CONFIG.getDouble("chainMailDropChance");
                break;
            case 5:
                dropChance = BaseConstants.CONFIG.getDouble("leatherDropChance");
                break;
            default:
        }
        // The per-tier chance goes to ProbabilityUtil, whose boolean result becomes the dropChance
        // flag of the param built in getMaterial.
        return ProbabilityUtil.pickIndex(dropChance);
    }

}
