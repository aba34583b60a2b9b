package cn.galladex.monster.lib.inventory;

import cn.galladex.monster.lib.core.StrUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;

/**
 * gui 工具
 */
public class HandyInventoryUtil {

    /**
     * rawSlot 是否为配置 key.index 的格子 (可为 "1,2,3")
     */
    public static boolean isIndex(int rawSlot, FileConfiguration config, String key) {
        // A missing key yields an empty list and false, and non-numeric entries never match.
        return StrUtil.strToIntList(config.getString(key + ".index")).contains(rawSlot);
    }

    /**
     * 刷新背包: 清空 gui 内全部物品 (材料在此消耗)
     */
    public static void refreshInventory(Inventory inventory) {
        inventory.clear();
    }
}
