package cn.galladex.monster.lib.inventory;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * HandyInventory 的点击处理, 按 guiType 分发 (由 InitApi.initClickEvent 注册)
 */
public interface IHandyClickEvent {

    /**
     * 处理的 gui 类型
     */
    String guiType();

    /**
     * 点击处理, 是否取消点击由实现决定
     */
    void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event);
}
