/*
 * Turns configured reward strings into Bukkit ItemStacks from several sources: the plugin's own
 * item and drawing files, CraftEngine, ItemsAdder, intensify items from PlayerIntensifyHook, and
 * vanilla materials. Each get method strips replaceStr and splits the rest into an identifier, an
 * amount (default 1) and a probability (default 1). It rolls ProbabilityUtil.pickIndex and returns
 * AIR on a failed roll or on an item it cannot resolve. spawnItem and spawnDrawings read the
 * shared ConfigUtil maps, so those must be loaded first. Drawings list their required materials in
 * lore through getNeedItemList and carry their recipe as JSON persistent data.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.MonsterPlus;
import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.hook.PlayerIntensifyHook;
import cn.galladex.monster.lib.constants.AttributeCompatEnum;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.JsonUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.NumberUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.HandyConfigUtil;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.lib.util.ProbabilityUtil;
import cn.galladex.monster.param.DrawingsParam;

import dev.lone.itemsadder.api.CustomStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.bukkit.item.BukkitItemDefinition;
import net.momirealms.craftengine.core.util.Key;

import org.bukkit.Material;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class MonsterPlusItemUtil {

    /**
     * 获取物品
     * 文件名_key:数量:概率
     *
     * @param item       物品
     * @param replaceStr 替换参数
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getItemStack(@NotNull String item, @NotNull String replaceStr) {
        // replace removes every occurrence of replaceStr, not just a leading one. Only the first
        // two underscore parts are read, so "ores_ruby:3:0.5" gives file "ores", key "ruby",
        // amount 3 and probability 0.5.
        item = item.replace(replaceStr, "").trim();
        String[] itemStr = item.split("_");
        if (itemStr.length < 2) {
            MessageUtil.sendConsoleMessage("物品格式错误:" + item);
            return new ItemStack(Material.AIR);
        }
        String itemFileName = itemStr[0].trim();
        String itemKeyStr = itemStr[1].trim();
        String[] split = itemKeyStr.split(":");
        String itemKey = split[0].trim();
        int amount = 1;
        if (split.length >= 2) {
            // A non-numeric amount throws NumberFormatException out of this method; nothing here
            // catches it.
            amount = Integer.parseInt(split[1].trim());
        }
        double probability = 1;
        if (split.length >= 3) {
            probability = Double.parseDouble(split[2].trim());
        }
        // The roll comes before spawnItem, so a failed roll never touches the item config.
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        ItemStack itemStack = spawnItem(itemFileName, itemKey);
        // The amount is applied after the stack is built because spawnItem always produces a stack
        // of its own default size.
        itemStack.setAmount(amount);
        return itemStack;
    }

    /**
     * 获取设计图物品
     * 文件名_key:数量:概率
     *
     * @param item       物品
     * @param replaceStr 替换参数
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getDrawings(@NotNull String item, @NotNull String replaceStr) {
        // Same "file_key:amount:probability" parsing as getItemStack, but the stack is built by
        // spawnDrawings from the drawing files.
        item = item.replace(replaceStr, "").trim();
        String[] itemStr = item.split("_");
        if (itemStr.length < 2) {
            MessageUtil.sendConsoleMessage("设计图格式错误:" + item);
            return new ItemStack(Material.AIR);
        }
        String itemFileName = itemStr[0].trim();
        String itemKeyStr = itemStr[1].trim();
        String[] split = itemKeyStr.split(":");
        String itemKey = split[0].trim();
        int amount = 1;
        if (split.length >= 2) {
            amount = Integer.parseInt(split[1].trim());
        }
        double probability = 1;
        if (split.length >= 3) {
            probability = Double.parseDouble(split[2].trim());
        }
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        ItemStack itemStack = spawnDrawings(itemFileName, itemKey);
        itemStack.setAmount(amount);
        return itemStack;
    }


    /**
     * 获取CraftEngine物品
     * namespace:id:数量:概率
     *
     * @param item       物品
     * @param replaceStr 替换参数
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getCraftEngine(@NotNull String item, @NotNull String replaceStr) {
        // The USE_CE flag is checked first so CraftEngine classes are only used when the plugin
        // reported them present.
        if (!MonsterPlus.USE_CE) {
            MessageUtil.sendConsoleDebugMessage("CraftEngine 未安装, 无法生成物品:" + item);
            return new ItemStack(Material.AIR);
        }
        item = item.replace(replaceStr, "");
        // Expects "namespace:id[:amount[:probability]]". For example, "default:ruby:2:0.1" looks
        // up default:ruby, sets amount 2 and rolls 0.1. With no colon at all, itemStr[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] itemStr = item.split(":");
        String namespace = itemStr[0].trim();
        String value = itemStr[1].trim();
        // The id lookup runs before the roll, so an unknown id returns AIR whatever the roll would
        // have been.
        BukkitItemDefinition customItem = CraftEngineItems.byId(Key.of(namespace, value));
        if (customItem == null) {
            return new ItemStack(Material.AIR);
        }
        int amount = 1;
        if (itemStr.length >= 3) {
            amount = Integer.parseInt(itemStr[2].trim());
        }
        double probability = 1;
        if (itemStr.length >= 4) {
            probability = Double.parseDouble(itemStr[3].trim());
        }
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        ItemStack itemStack = customItem.buildBukkitItem();
        itemStack.setAmount(amount);
        return itemStack;
    }

    /**
     * 获取ItemsAdder物品
     * namespace:id:数量:概率
     *
     * @param item       物品
     * @param replaceStr 替换参数
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getItemsAdder(@NotNull String item, @NotNull String replaceStr) {
        if (!MonsterPlus.USE_IA) {
            MessageUtil.sendConsoleDebugMessage("ItemsAdder 未安装, 无法生成物品:" + item);
            return new ItemStack(Material.AIR);
        }
        item = item.replace(replaceStr, "");
        String[] itemStr = item.split(":");
        String namespace = itemStr[0].trim();
        String value = itemStr[1].trim();

        // Rebuilds the lookup id from the trimmed namespace and id only, leaving amount and
        // probability out of the key.
        CustomStack customStack = CustomStack.getInstance(namespace + ":" + value);
        if (customStack == null) {
            return new ItemStack(Material.AIR);
        }
        int amount = 1;
        if (itemStr.length >= 3) {
            amount = Integer.parseInt(itemStr[2].trim());
        }
        double probability = 1;
        if (itemStr.length >= 4) {
            probability = Double.parseDouble(itemStr[3].trim());
        }
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        // getItemStack supplies the stack, and only its amount is changed here.
        ItemStack itemStack = customStack.getItemStack();
        itemStack.setAmount(amount);
        return itemStack;
    }

    /**
     * 获取强化物品
     * 类型:数量:概率
     *
     * @param item       物品
     * @param replaceStr 替换参数
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getIntensify(@NotNull String item, @NotNull String replaceStr) {
        // There is no underscore split here; the whole first colon part is the intensify type.
        item = item.replace(replaceStr, "");
        String[] split = item.split(":");
        String type = split[0].trim();
        int amount = 1;
        if (split.length >= 2) {
            amount = Integer.parseInt(split[1].trim());
        }
        double probability = 1;
        if (split.length >= 3) {
            probability = Double.parseDouble(split[2].trim());
        }
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        ItemStack itemStack;
        // Card types are split on "-", with part 1 as the level and part 2 as the card name. A
        // type with fewer than three dash parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric level throws NumberFormatException.
        if (type.contains(MonsterPlusConstants.INTENSIFY_CARD)) {
            String[] typeStr = type.split("-");
            Integer level = Integer.parseInt(typeStr[1].trim());
            String intensifyCard = typeStr[2].trim();
            itemStack = PlayerIntensifyHook.giveIntensifyCard(level, intensifyCard);
        } else {
            // Any other type is passed unchanged to PlayerIntensifyHook.getItem.
            itemStack = PlayerIntensifyHook.getItem(type);
        }
        itemStack.setAmount(amount);
        return itemStack;
    }

    /**
     * 获取原版物品
     * material:1:0.01
     *
     * @param item 物品
     * @return ItemStack
     */
    @NotNull
    public static ItemStack getMinecraftItem(@NotNull String item) {
        // No prefix is stripped here. Following the documented "material:1:0.01", that gives one
        // item of the material, kept only if the 0.01 roll succeeds.
        String[] split = item.split(":");
        String type = split[0].trim();
        int amount = 1;
        if (split.length >= 2) {
            amount = Integer.parseInt(split[1].trim());
        }
        double probability = 1;
        if (split.length >= 3) {
            probability = Double.parseDouble(split[2].trim());
        }
        if (!ProbabilityUtil.pickIndex(probability)) {
            return new ItemStack(Material.AIR);
        }
        // The name is resolved through ItemStackUtil.getMaterial rather than Material.valueOf.
        return new ItemStack(ItemStackUtil.getMaterial(type), amount);
    }

    /**
     * 生成物品
     *
     * @param fileName 文件名
     * @param key      key
     * @return ItemStack
     */
    @NotNull
    public static ItemStack spawnItem(@NotNull String fileName, @NotNull String key) {
        // ITEM_CONFIG_MAP is keyed by item file name; an unknown file logs an error and yields
        // AIR.
        FileConfiguration configuration = ConfigUtil.ITEM_CONFIG_MAP.get(fileName);
        if (configuration == null) {
            MessageUtil.sendConsoleMessage("配置错误,物品文件名不存在:" + fileName);
            return new ItemStack(Material.AIR);
        }
        // material is the one required field. A key without it is treated as missing and yields
        // AIR.
        String material = configuration.getString(key + ".material");
        if (StrUtil.isEmpty(material)) {
            MessageUtil.sendConsoleMessage("配置错误,物品key不存在:" + key);
            return new ItemStack(Material.AIR);
        }
        String name = configuration.getString(key + ".name");
        // Absent fields fall back to Bukkit defaults: 0 for custom-model-data, false for
        // unbreakable, and empty lists for lore and enchantment.
        int customModelData = configuration.getInt(key + ".custom-model-data");
        boolean unbreakable = configuration.getBoolean(key + ".unbreakable");
        List<String> loreList = configuration.getStringList(key + ".lore");
        List<String> enchantmentList = configuration.getStringList(key + ".enchantment");
        boolean isEnchant = configuration.getBoolean(key + ".isEnchant", false);
        boolean hideFlag = configuration.getBoolean(key + ".hideFlag", false);
        String tooltipStyle = configuration.getString(key + ".tooltipStyle");
        String itemModel = configuration.getString(key + ".itemModel");
        ItemStack itemStack = ItemStackUtil.getItemStack(material, name, loreList, isEnchant, customModelData, hideFlag, null, false, null, tooltipStyle, itemModel);
        if (CollUtil.isNotEmpty(enchantmentList)) {
            for (String enchantmentStr : enchantmentList) {
                // Each entry is "name:level", for example "sharpness:7". Names that LegacyUtil
                // cannot resolve are skipped. addUnsafeEnchantment accepts levels above the
                // vanilla maximum and enchantments that do not normally fit the item.
                String[] split = enchantmentStr.split(":");
                String enchantmentName = split[0].trim();
                int level = Integer.parseInt(split[1].trim());
                Enchantment enchantment = LegacyUtil.getEnchantmentByName(enchantmentName);
                if (enchantment == null) {
                    continue;
                }
                itemStack.addUnsafeEnchantment(enchantment, level);
            }
        }
        // Changes to this meta reach the stack only through the setItemMeta call at the end, so
        // every meta edit must come before it.
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        if (unbreakable) {
            itemMeta.setUnbreakable(true);
        }
        // Each child key of "attributes" is an equipment slot name, upper-cased for
        // EquipmentSlot.valueOf; "hand" becomes HAND. An unknown slot name throws
        // IllegalArgumentException.
        Set<String> slotKey = HandyConfigUtil.getKey(configuration, key + ".attributes");
        for (String slot : slotKey) {
            List<String> attributeList = configuration.getStringList(key + ".attributes." + slot);
            EquipmentSlot equipmentSlot = EquipmentSlot.valueOf(slot.toUpperCase());
            for (String attribute : attributeList) {
                // Each entry is "attribute:amount". A non-numeric amount becomes 0, and every
                // modifier uses ADD_NUMBER on the entry's slot.
                List<String> attrList = StrUtil.strToStrList(attribute, ":");
                String attr = attrList.get(0);
                double amount = NumberUtil.isNumericToDouble(attrList.get(1), 0D);
                AttributeModifier attributeModifier = LegacyUtil.getAttributeModifier(attr, amount, AttributeModifier.Operation.ADD_NUMBER, equipmentSlot);
                itemMeta.addAttributeModifier(AttributeCompatEnum.getByName(attr).resolve(), attributeModifier);
            }
        }
        // Stores the string "true" under PERSISTENT_DATA_KEY, which tags the stack as an item
        // produced by this method.
        ItemMetaUtil.setPersistentData(itemMeta, Boolean.TRUE.toString(), MonsterPlusConstants.PERSISTENT_DATA_KEY);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * 生成设计图
     *
     * @param fileName 文件名
     * @param key      key
     * @return ItemStack
     */
    @NotNull
    public static ItemStack spawnDrawings(@NotNull String fileName, @NotNull String key) {
        // Same lookup pattern as spawnItem, but it reads DRAWINGS_CONFIG_MAP, and a missing
        // material returns AIR without logging.
        FileConfiguration configuration = ConfigUtil.DRAWINGS_CONFIG_MAP.get(fileName);
        if (configuration == null) {
            MessageUtil.sendConsoleMessage("配置错误,设计图文件名不存在:" + fileName);
            return new ItemStack(Material.AIR);
        }
        String material = configuration.getString(key + ".material");
        if (StrUtil.isEmpty(material)) {
            return new ItemStack(Material.AIR);
        }
        String name = configuration.getString(key + ".name");
        int customModelData = configuration.getInt(key + ".custom-model-data");
        boolean isEnchant = configuration.getBoolean(key + ".isEnchant");
        List<String> loreList = configuration.getStringList(key + ".lore");
        // The item field defaults to an empty string, so the stored JSON always has a non-null
        // item.
        String item = configuration.getString(key + ".item", "");
        List<String> needList = configuration.getStringList(key + ".need");
        List<String> commandList = configuration.getStringList(key + ".commands");
        // The lore is rewritten with a map whose single "item" entry holds one "name : count" line
        // per required material, built from the same need list stored below.
        List<String> newLoreList = ItemStackUtil.loreBatchReplaceMap(loreList, getLoreBatchReplaceMap(needList), "");
        String tooltipStyle = configuration.getString(key + ".tooltipStyle");
        String itemModel = configuration.getString(key + ".itemModel");
        ItemStack itemStack = ItemStackUtil.getItemStack(material, name, newLoreList, isEnchant, customModelData, false, null, false, null, tooltipStyle, itemModel);
        // need, item and commands are serialized together under the "drawings" key, so the stack
        // carries its whole recipe rather than a reference to the config.
        DrawingsParam drawingsParam = new DrawingsParam();
        drawingsParam.setNeedList(needList);
        drawingsParam.setItem(item);
        drawingsParam.setCommandList(commandList);
        ItemStackUtil.setPersistentData(itemStack, JsonUtil.toJson(drawingsParam), "drawings");
        return itemStack;
    }

    /**
     * Only the "item" placeholder is supplied, so other placeholders in the lore get no
     * replacement from this map.
     */
    private static Map<String, List<String>> getLoreBatchReplaceMap(List<String> itemList) {
        Map<String, List<String>> map = MapUtil.newHashMapWithExpectedSize(1);
        map.put("item", itemReplaceMap(itemList));
        return map;
    }

    /**
     * Lines follow the map's key iteration. That map is a hash map, so lines need not follow the
     * order in the config.
     */
    private static List<String> itemReplaceMap(List<String> needList) {
        List<String> loreList = new ArrayList<>();
        Map<ItemStack, Integer> needItemList = getNeedItemList(needList);
        // Each line uses BaseUtil.getDisplayName of the built stack plus its required count, for
        // example "Ruby : 3".
        for (ItemStack itemStack : needItemList.keySet()) {
            Integer number = needItemList.get(itemStack);
            String displayName = BaseUtil.getDisplayName(itemStack);
            loreList.add(displayName + " : " + number);
        }
        return loreList;
    }

    /**
     * Accepts three entry forms: ITEM-marked "file_key:count", CE-marked "namespace:id:count", and
     * plain "material:count". Unlike the get methods, the count is mandatory and there is no
     * probability part. Stacks are map keys, so two entries that build equal stacks collapse into
     * one key, and the later count wins.
     */
    public static Map<ItemStack, Integer> getNeedItemList(List<String> itemList) {
        Map<ItemStack, Integer> itemStackMap = MapUtil.newHashMapWithExpectedSize(itemList.size());
        for (String item : itemList) {
            // contains is used, not startsWith, so the marker can appear anywhere in the entry.
            // replace then removes every occurrence of it.
            if (item.contains(MonsterPlusConstants.ITEM)) {
                item = item.replace(MonsterPlusConstants.ITEM, "");
                String[] itemStr = item.split("_");
                String itemFileName = itemStr[0].trim();
                String itemKeyStr = itemStr[1].trim();
                String[] split = itemKeyStr.split(":");
                String itemKey = split[0].trim();
                // Uses spawnItem directly, so a bad file or key puts an AIR stack into the map
                // instead of being skipped.
                ItemStack spawnItemStack = spawnItem(itemFileName, itemKey);
                itemStackMap.put(spawnItemStack, Integer.parseInt(split[1].trim()));
                continue;
            } else if (item.contains(MonsterPlusConstants.CE)) {
                // Without CraftEngine the entry is logged at debug level and dropped, so the
                // drawing lists fewer materials.
                if (!MonsterPlus.USE_CE) {
                    MessageUtil.sendConsoleDebugMessage("CraftEngine 未安装, 无法解析合成材料:" + item);
                    continue;
                }
                item = item.replace(MonsterPlusConstants.CE, "");
                String[] split = item.split(":");
                BukkitItemDefinition customItem = CraftEngineItems.byId(Key.of(split[0].trim(), split[1].trim()));
                // Unknown CraftEngine ids are dropped silently, unlike bad ITEM entries, which
                // still map to AIR.
                if (customItem != null) {
                    itemStackMap.put(customItem.buildBukkitItem(), Integer.parseInt(split[2].trim()));
                }
                continue;
            }
            // Every entry without either marker is treated as a vanilla material, and a missing
            // count throws ArrayIndexOutOfBoundsException.
            String[] split = item.split(":");
            String type = split[0].trim();
            itemStackMap.put(new ItemStack(ItemStackUtil.getMaterial(type)), Integer.parseInt(split[1].trim()));
        }
        return itemStackMap;
    }

}
