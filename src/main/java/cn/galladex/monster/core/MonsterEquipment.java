/*
 * Dresses a monster in randomly chosen gear. setEquipment asks getItemStack for one main-hand item
 * and four armor pieces, then puts them on the entity. Each piece gets a random name prefix from
 * config, may get a random armor trim, and may get random enchantments. Each piece's drop chance
 * is either certain or zero. Trim materials and patterns are read from the server registry on
 * first use and cached in static fields shared by all calls.
 */
package cn.galladex.monster.core;

import cn.galladex.monster.constants.EntityEquipmentEnum;
import cn.galladex.monster.constants.EntityEquipmentTypeEnum;
import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.constants.VersionCheckEnum;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.param.EntityEquipmentParam;
import cn.galladex.monster.util.ConfigUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

/**
 * 怪物装备
 */
public class MonsterEquipment {
    /**
     * Filled once when the class loads; setEnchantment draws from it uniformly at random.
     */
    private static final Enchantment[] ENCHANTMENTS = Enchantment.values();
    /**
     * Filled lazily by setArmorTrim and filled again whenever it is found empty. The field is
     * volatile, so a list assigned on one thread is visible to other threads.
     */
    private static volatile List<TrimMaterial> TRIM_MATERIAL_LIST;
    private static volatile List<TrimPattern> TRIM_PATTERN_LIST;

    /**
     * 设置装备
     *
     * @param livingEntity    生物
     * @param monsterTypeEnum 怪物
     */
    public static void setEquipment(LivingEntity livingEntity, MonsterTypeEnum monsterTypeEnum) {
        EntityEquipmentTypeEnum equipmentTypeEnum = monsterTypeEnum.getEquipmentTypeEnum();
        // Gear is applied only when the monster type has an equipment type and equipment is
        // switched on. An entity without an equipment holder is also left unchanged.
        if (equipmentTypeEnum == null || !monsterTypeEnum.getEquipment()) {
            return;
        }
        EntityEquipment equipment = livingEntity.getEquipment();
        if (equipment == null) {
            return;
        }
        // The monster type's own equipment type chooses the main-hand item, while the four armor
        // slots use fixed types.
        EntityEquipmentParam handSwordItem = getItemStack(equipmentTypeEnum);
        EntityEquipmentParam boots = getItemStack(EntityEquipmentTypeEnum.BOOTS);
        EntityEquipmentParam chestPlate = getItemStack(EntityEquipmentTypeEnum.CHEST_PLATE);
        EntityEquipmentParam helmet = getItemStack(EntityEquipmentTypeEnum.HELMET);
        EntityEquipmentParam leggings = getItemStack(EntityEquipmentTypeEnum.LEGGINGS);
        equipment.setItemInMainHand(handSwordItem.getItemStack());
        equipment.setBoots(boots.getItemStack());
        equipment.setChestplate(chestPlate.getItemStack());
        equipment.setHelmet(helmet.getItemStack());
        equipment.setLeggings(leggings.getItemStack());
        // Each flag maps to 1 or 0, so a piece either always drops on death or never drops.
        equipment.setHelmetDropChance(helmet.getDropChance() ? 1F : 0F);
        equipment.setChestplateDropChance(chestPlate.getDropChance() ? 1F : 0F);
        equipment.setLeggingsDropChance(leggings.getDropChance() ? 1F : 0F);
        equipment.setBootsDropChance(boots.getDropChance() ? 1F : 0F);
        equipment.setItemInMainHandDropChance(handSwordItem.getDropChance() ? 1F : 0F);
    }

    /**
     * 获取数组的随机物品
     *
     * @param typeEnum 装备类型
     * @return 物品
     */
    private static EntityEquipmentParam getItemStack(EntityEquipmentTypeEnum typeEnum) {
        // With no configured material, an AIR stack that does not drop is returned, so
        // setEquipment can still fill every slot without null checks.
        EntityEquipmentParam entityEquipmentParam = EntityEquipmentEnum.getMaterial(typeEnum);
        if (entityEquipmentParam == null) {
            return EntityEquipmentParam.builder()
                    .itemStack(new ItemStack(Material.AIR))
                    .dropChance(false)
                    .build();
        }
        String displayName = typeEnum.getName();
        List<String> randomItemNameList = ConfigUtil.PREFIX_CONFIG.getStringList("randomItemName");
        if (CollUtil.isNotEmpty(randomItemNameList)) {
            // Shuffling and taking the first element picks a random prefix, which is placed in
            // front of the type's name.
            Collections.shuffle(randomItemNameList);
            displayName = randomItemNameList.get(0) + displayName;
        }
        ItemStack itemStack = new ItemStack(entityEquipmentParam.getMaterial());
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        ItemMetaUtil.setDisplayName(itemMeta, displayName);
        // The trim goes onto the meta before setItemMeta. Enchanting comes after setItemMeta,
        // because the meta was taken before any enchantment existed and writing it back later
        // would replace those enchantments.
        setArmorTrim(itemMeta);
        itemStack.setItemMeta(itemMeta);
        setEnchantment(itemStack);
        // The looked-up param object itself receives the built stack and is returned, carrying its
        // drop flag along with it.
        entityEquipmentParam.setItemStack(itemStack);
        return entityEquipmentParam;
    }

    /**
     * 设置附魔
     *
     * @param itemStack 物品
     */
    private static void setEnchantment(ItemStack itemStack) {
        if (itemStack == null || Material.AIR.equals(itemStack.getType())) {
            return;
        }
        // 是否该添加附魔
        int randomIndex = MonsterPlusConstants.ENCHANTMENT_LOTTERY.randomIndex();
        // Only a lottery result of index 0 leads to any enchanting.
        if (randomIndex != 0) {
            return;
        }
        // ENCHANTMENT_NUMBER is a number of attempts, not a guaranteed count. A draw is skipped if
        // the enchantment cannot apply, is already on the item, or has a max level below 1, so
        // fewer enchantments may end up on the item.
        for (int i = 0; i < MonsterPlusConstants.ENCHANTMENT_NUMBER; i++) {
            Enchantment enchantment = ENCHANTMENTS[ThreadLocalRandom.current().nextInt(ENCHANTMENTS.length)];
            if (enchantment == null || !enchantment.canEnchantItem(itemStack)) {
                continue;
            }
            Map<Enchantment, Integer> enchantmentsMap = itemStack.getEnchantments();
            // 不存在才添加
            if (enchantmentsMap.get(enchantment) != null) {
                continue;
            }
            int maxLevel = enchantment.getMaxLevel();
            // 小于1直接跳过
            if (maxLevel < 1) {
                continue;
            }
            // Picks a level uniformly from 1 to maxLevel: a max of 4 gives nextInt(4), which is 0
            // to 3, plus 1. addUnsafeEnchantment does not check for conflicts with enchantments
            // already on the item.
            int level = ThreadLocalRandom.current().nextInt(maxLevel) + 1;
            itemStack.addUnsafeEnchantment(enchantment, level);
        }
    }

    /**
     * 设置装备纹饰
     *
     * @param itemMeta 物品
     */
    private static void setArmorTrim(ItemMeta itemMeta) {
        // 是否在装备上显示盔甲纹饰
        if (!BaseConstants.CONFIG.getBoolean("isTrimMaterial")) {
            return;
        }
        // Armor trims exist only from 1.20 on. Older servers return here before the trim
        // registries are touched.
        if (BaseConstants.VERSION_ID < VersionCheckEnum.V_1_20.getVersionId()) {
            return;
        }
        // Only armor meta can carry a trim, so weapon meta passes through unchanged.
        if (!(itemMeta instanceof ArmorMeta)) {
            return;
        }
        ArmorMeta armorMeta = (ArmorMeta) itemMeta;
        // Two threads arriving at the same time may each build the list. Either result holds the
        // same registry contents.
        if (CollUtil.isEmpty(TRIM_MATERIAL_LIST)) {
            TRIM_MATERIAL_LIST = Registry.TRIM_MATERIAL.stream().collect(Collectors.toList());
        }
        if (CollUtil.isEmpty(TRIM_PATTERN_LIST)) {
            TRIM_PATTERN_LIST = Registry.TRIM_PATTERN.stream().collect(Collectors.toList());
        }
        if (CollUtil.isEmpty(TRIM_MATERIAL_LIST) || CollUtil.isEmpty(TRIM_PATTERN_LIST)) {
            return;
        }
        // Material and pattern are chosen independently of each other.
        TrimMaterial trimMaterial = TRIM_MATERIAL_LIST.get(ThreadLocalRandom.current().nextInt(TRIM_MATERIAL_LIST.size()));
        TrimPattern trimPattern = TRIM_PATTERN_LIST.get(ThreadLocalRandom.current().nextInt(TRIM_PATTERN_LIST.size()));
        ItemMetaUtil.setTrim(armorMeta, trimMaterial, trimPattern);
    }

}
