/*
 * Builds the 54-slot drawings inventory for a player from ConfigUtil.DRAWING_CONFIG. Border panes
 * go in every slot listed under pane.index, the drawing item goes in drawings.index and the
 * confirm button in confirm.index. The drawing parameters travel with the inventory as its search
 * type, so the click handler can read them back on confirm.
 */
package cn.galladex.monster.inventory;

import cn.galladex.monster.constants.GuiTypeEnum;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.inventory.HandyInventory;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.util.ConfigUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 图纸gui
 * 布局读取 gui/drawings.yml: 边框 pane, 图纸 drawings, 确认按钮 confirm, 其余格子放材料
 */
public class DrawingsGui {

    private static final DrawingsGui INSTANCE = new DrawingsGui();

    private DrawingsGui() {
    }

    public static DrawingsGui getInstance() {
        return INSTANCE;
    }

    /**
     * 创建gui
     */
    public Inventory createGui(Player player, String drawingsParamJson, ItemStack drawingItem) {
        FileConfiguration config = ConfigUtil.DRAWING_CONFIG;
        String title = LegacyUtil.parseColor(config.getString("title", ""));
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.DRAWINGS.getType(), title, 54, player);
        // 点击确认时从 searchType 读取图纸参数
        handyInventory.setSearchType(drawingsParamJson);
        Inventory inventory = handyInventory.getInventory();
        ItemStack pane = getButton(config, "pane");
        // pane.index is parsed by StrUtil.strToIntList into slot numbers, and the same pane stack
        // is placed in each slot.
        for (Integer index : StrUtil.strToIntList(config.getString("pane.index"))) {
            inventory.setItem(index, pane);
        }
        // The drawing and confirm items are set after the panes, so a slot listed under both keys
        // ends up holding the later item. A missing index key reads as 0, the first slot.
        inventory.setItem(config.getInt("drawings.index"), drawingItem);
        inventory.setItem(config.getInt("confirm.index"), getButton(config, "confirm"));
        return inventory;
    }

    private ItemStack getButton(FileConfiguration config, String key) {
        return ItemStackUtil.getItemStack(config.getString(key + ".material"), config.getString(key + ".name"), config.getStringList(key + ".lore"), false, 0, false, null, false, null, null, null);
    }

}
