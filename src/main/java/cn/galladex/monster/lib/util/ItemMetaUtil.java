/*
 * Helpers that act on an ItemMeta the caller already holds: string persistent-data entries under
 * this plugin's namespace, colour-translated name and lore, and armour trims. None of them write
 * the meta back to an item, so the caller must call setItemMeta afterwards. Every data key passes
 * through getKey, so keys that differ only in case refer to the same entry.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.InitApi;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataType;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * ItemMeta 工具, 持久化数据的 key 为 插件名:key (小写)
 */
public class ItemMetaUtil {

    private ItemMetaUtil() {
    }

    /**
     * 写入持久化数据 (调用方随后写回 meta)
     */
    public static void setPersistentData(ItemMeta itemMeta, String value, String key) {
        itemMeta.getPersistentDataContainer().set(getKey(key), PersistentDataType.STRING, value);
    }

    /**
     * 读取持久化数据
     *
     * @return 不存在时为空
     */
    public static Optional<String> getPersistentData(ItemMeta itemMeta, String key) {
        return Optional.ofNullable(itemMeta.getPersistentDataContainer().get(getKey(key), PersistentDataType.STRING));
    }

    /**
     * 删除持久化数据
     */
    public static void removePersistentData(ItemMeta itemMeta, String key) {
        itemMeta.getPersistentDataContainer().remove(getKey(key));
    }

    /**
     * 设置 lore (转换颜色)
     */
    public static void setLore(ItemMeta itemMeta, List<String> loreList) {
        // Each line goes through parseColor into a new list, which is what the meta receives.
        itemMeta.setLore(loreList.stream().map(LegacyUtil::parseColor).collect(Collectors.toList()));
    }

    /**
     * 设置名称 (转换颜色)
     */
    public static void setDisplayName(ItemMeta itemMeta, String displayName) {
        itemMeta.setDisplayName(LegacyUtil.parseColor(displayName));
    }

    /**
     * 设置盔甲纹饰 (1.20+)
     */
    public static void setTrim(ArmorMeta armorMeta, TrimMaterial trimMaterial, TrimPattern trimPattern) {
        armorMeta.setTrim(new ArmorTrim(trimMaterial, trimPattern));
    }

    private static NamespacedKey getKey(String key) {
        // Lowercased with Locale.ROOT so the key doesn't change with the server locale;
        // "dropHdTip", for example, becomes "drophdtip" in the plugin's namespace.
        return new NamespacedKey(InitApi.PLUGIN, key.toLowerCase(Locale.ROOT));
    }
}
