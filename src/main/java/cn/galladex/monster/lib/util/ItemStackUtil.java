/*
 * Builds, inspects and hands out ItemStacks. getItemStack turns config values into an item by way
 * of getMaterial, ItemMetaUtil and the reflective setKey for the newer tooltip-style and
 * item-model setters. loreBatchReplaceMap expands list placeholders in lore, and addItem splits a
 * count into stacks no larger than the item's max and drops whatever the inventory can't take.
 * Persistent data goes through ItemMetaUtil, with the meta written back here on writes.
 */
package cn.galladex.monster.lib.util;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * ItemStack 工具
 */
public class ItemStackUtil {

    private ItemStackUtil() {
    }

    /**
     * 物品 meta, 不为 null (空气物品给一个石头的 meta)
     */
    public static ItemMeta getItemMeta(ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Items with no meta, such as air, get a fresh stone meta so callers never have to handle
        // null.
        return itemMeta != null ? itemMeta : new ItemStack(Material.STONE).getItemMeta();
    }

    /**
     * 生成物品
     *
     * @param displayName     名称, 可为 null
     * @param loreList        lore
     * @param customModelData 模型数据, 0 为无
     * @param replaceMap      不使用 (调用方均为 null)
     * @param unbreakable     不使用 (调用方均为 false)
     * @param batchReplaceMap 不使用 (调用方均为 null)
     * @param tooltipStyle    提示框样式 (1.21.2+), 可为 null
     * @param itemModel       物品模型 (1.21.2+), 可为 null
     * @return 物品, 材质未知时为空气
     */
    public static ItemStack getItemStack(String material, String displayName, List<String> loreList, boolean isEnchant,
                                         int customModelData, boolean hideFlag, Map<String, String> replaceMap,
                                         boolean unbreakable, Map<String, List<String>> batchReplaceMap,
                                         String tooltipStyle, String itemModel) {
        ItemStack itemStack = new ItemStack(getMaterial(material));
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Air, which is also what getMaterial gives for any unknown name, has no meta, so it is
        // returned bare.
        if (itemMeta == null) {
            return itemStack;
        }
        if (displayName != null) {
            ItemMetaUtil.setDisplayName(itemMeta, displayName);
        }
        // An empty list leaves the lore unset rather than setting an empty one; loreList itself
        // must not be null.
        if (!loreList.isEmpty()) {
            ItemMetaUtil.setLore(itemMeta, loreList);
        }
        // A level-1 unbreaking enchant with the level check waived, then hidden, gives the enchant
        // glint without a visible enchant line.
        if (isEnchant) {
            itemMeta.addEnchant(LegacyUtil.getEnchantmentByName("unbreaking"), 1, true);
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        // Zero or a negative value means no custom model data.
        if (customModelData > 0) {
            itemMeta.setCustomModelData(customModelData);
        }
        if (hideFlag) {
            // Adds every flag the running server defines, which already includes HIDE_ENCHANTS.
            itemMeta.addItemFlags(ItemFlag.values());
        }
        // Both calls skip null or blank values, and on servers without the method they skip
        // silently apart from a debug line.
        setKey(itemMeta, "setTooltipStyle", tooltipStyle);
        setKey(itemMeta, "setItemModel", itemModel);
        // Changes to the meta only reach the item once it is set back here, so this must stay
        // after every change above.
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * 材质, 大小写不限, 可带 minecraft: 前缀
     *
     * @return 未知时 AIR
     */
    public static Material getMaterial(String name) {
        if (name == null) {
            return Material.AIR;
        }
        // Example: " minecraft:diamond sword" trims and uppercases to "MINECRAFT:DIAMOND SWORD",
        // loses the prefix to "DIAMOND SWORD" and becomes "DIAMOND_SWORD".
        String upper = name.trim().toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_');
        try {
            return Material.valueOf(upper);
        } catch (IllegalArgumentException e) {
            return Material.AIR;
        }
    }

    /**
     * 含 ${key} 的 lore 行按列表展开为多行, 列表为空时占位符替换为 emptyText
     *
     * @param replaceMap key -> 多行内容
     * @param emptyText  列表为空时的替换文本
     */
    public static List<String> loreBatchReplaceMap(List<String> loreList, Map<String, List<String>> replaceMap, String emptyText) {
        List<String> newLoreList = new ArrayList<>();
        for (String lore : loreList) {
            String placeholder = null;
            // Only the first key found in the line, in the map's iteration order, is expanded; any
            // other placeholder on that line is left as written.
            for (String key : replaceMap.keySet()) {
                if (lore.contains("${" + key + "}")) {
                    placeholder = key;
                    break;
                }
            }
            if (placeholder == null) {
                newLoreList.add(lore);
                continue;
            }
            String target = "${" + placeholder + "}";
            List<String> values = replaceMap.get(placeholder);
            // A missing or empty list keeps the line once, with the placeholder replaced by
            // emptyText.
            if (values == null || values.isEmpty()) {
                newLoreList.add(lore.replace(target, emptyText));
                continue;
            }
            // Example: the line "- ${rewards}" with rewards -> ["a", "b"] becomes two lines, "- a"
            // and "- b", in list order.
            for (String value : values) {
                newLoreList.add(lore.replace(target, value));
            }
        }
        return newLoreList;
    }

    /**
     * 写入持久化数据并写回物品
     */
    public static void setPersistentData(ItemStack itemStack, String value, String key) {
        // getItemMeta keeps this from failing on items without meta, and writing the meta back is
        // what makes the change stick.
        ItemMeta itemMeta = getItemMeta(itemStack);
        ItemMetaUtil.setPersistentData(itemMeta, value, key);
        itemStack.setItemMeta(itemMeta);
    }

    /**
     * 读取持久化数据
     *
     * @param itemStack 物品 (有 meta)
     * @return 不存在时为空
     */
    public static Optional<String> getPersistentData(ItemStack itemStack, String key) {
        return ItemMetaUtil.getPersistentData(itemStack.getItemMeta(), key);
    }

    /**
     * 是否相似 (忽略数量)
     */
    public static boolean isSimilar(ItemStack itemStack, ItemStack itemStack2) {
        return itemStack.isSimilar(itemStack2);
    }

    /**
     * 给予物品 (按物品自身数量)
     */
    public static void addItem(Player player, ItemStack itemStack) {
        // Passes the stack's own amount; the three-argument form does the splitting and dropping.
        addItem(player, itemStack, itemStack.getAmount());
    }

    /**
     * 给予物品, 按最大堆叠拆分, 背包满时掉落在玩家脚下
     *
     * @param itemStack 物品 (自身数量忽略)
     * @param amount    数量
     */
    public static void addItem(Player player, ItemStack itemStack, int amount) {
        if (itemStack == null || Material.AIR.equals(itemStack.getType()) || amount <= 0) {
            return;
        }
        // Each clone is capped at the item's max stack size, so 150 of a 64-stack item go out as
        // 64, 64 and 22.
        int maxStackSize = itemStack.getMaxStackSize();
        while (amount > 0) {
            // A fresh clone each pass leaves the caller's stack and its amount untouched.
            ItemStack clone = itemStack.clone();
            clone.setAmount(Math.min(maxStackSize, amount));
            amount -= clone.getAmount();
            // Inventory.addItem returns what didn't fit; each leftover stack is dropped at the
            // player's location, so nothing is lost when the inventory is full.
            for (ItemStack leftover : player.getInventory().addItem(clone).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), leftover);
            }
        }
    }

    /**
     * 1.21.2+ 才有的 ItemMeta 方法 (参数为 NamespacedKey), 旧版本跳过
     */
    private static void setKey(ItemMeta itemMeta, String methodName, String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        try {
            // Looked up by name at run time so the class still works where ItemMeta lacks these
            // methods; a missing method throws NoSuchMethodException, which the catch below turns
            // into a debug line.
            Method method = ItemMeta.class.getMethod(methodName, NamespacedKey.class);
            // fromString gives null for text that isn't a valid key, and then nothing is set; a
            // value without a namespace such as "foo" becomes minecraft:foo.
            NamespacedKey key = NamespacedKey.fromString(value.trim().toLowerCase(Locale.ROOT));
            if (key != null) {
                method.invoke(itemMeta, key);
            }
        } catch (ReflectiveOperationException e) {
            MessageUtil.sendConsoleDebugMessage("当前版本不支持 " + methodName + ": " + value);
        }
    }
}
