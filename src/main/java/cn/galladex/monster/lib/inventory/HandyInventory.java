package cn.galladex.monster.lib.inventory;

import cn.galladex.monster.lib.internal.HandySchedulerUtil;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * gui 背包, 作为 Inventory 的 holder
 */
@Getter
public class HandyInventory implements InventoryHolder {
    /**
     * gui 类型, 与 IHandyClickEvent.guiType() 对应
     */
    private final String guiType;
    /**
     * 打开 gui 的玩家
     */
    private final Player player;
    private final Inventory inventory;
    /**
     * 随 gui 携带的自定义数据
     */
    @Setter
    private String searchType;

    /**
     * @param title 标题 (已转换颜色代码)
     */
    public HandyInventory(String guiType, String title, int size, Player player) {
        this.guiType = guiType;
        this.player = player;
        // The holder is this object, so click handlers can get guiType back from
        // inventory.getHolder().
        this.inventory = Bukkit.createInventory(this, size, title);
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * 下一刻在主线程为玩家关闭 gui
     */
    public void syncClose() {
        // runTask defers even on the main thread, so the close happens after the current event
        // handler returns.
        HandySchedulerUtil.runTask(player::closeInventory);
    }
}
