/*
 * Opens the drawing GUI when a player right-clicks with a single drawing item in the main hand,
 * and consumes that item.
 */
package cn.galladex.monster.listener.drawings;

import cn.galladex.monster.inventory.DrawingsGui;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.internal.PlayerSchedulerUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * 打开图纸gui
 *
 */
@HandyListener
public class PlayerInteractEventListener implements Listener {

    @EventHandler
    public void onEvent(PlayerInteractEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // Only right-clicks count, whether aimed at air or at a block.
        if (!Action.RIGHT_CLICK_AIR.equals(event.getAction()) && !Action.RIGHT_CLICK_BLOCK.equals(event.getAction())) {
            return;
        }
        // 主手才执行
        if (!EquipmentSlot.HAND.equals(event.getHand())) {
            return;
        }
        ItemStack item = event.getItem();
        if (item == null || Material.AIR.equals(item.getType()) || item.getItemMeta() == null) {
            return;
        }
        // Stacks of more than one item are ignored, so the decrement below takes the amount from
        // one to zero.
        if (item.getAmount() > 1) {
            // 只处理单个物品
            return;
        }
        // 判断是否是图纸
        Optional<String> drawingOpt = ItemStackUtil.getPersistentData(item, "drawings");
        // Items without the drawings persistent-data value are not drawings; the value itself is
        // passed on to build the GUI.
        if (!drawingOpt.isPresent()) {
            return;
        }
        Player player = event.getPlayer();
        // The clone is taken before the amount drops to zero, so the GUI receives an intact copy
        // of the consumed drawing.
        ItemStack clone = item.clone();
        // 消耗图纸
        item.setAmount(item.getAmount() - 1);
        Inventory inventory = DrawingsGui.getInstance().createGui(player, drawingOpt.get(), clone);
        PlayerSchedulerUtil.openInventory(player, inventory);
    }
}
