/*
 * Moves console commands and inventory opening onto the main thread through runSync, running them
 * inline when already there.
 */
package cn.galladex.monster.lib.internal;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 玩家/控制台相关的同步操作
 */
public class PlayerSchedulerUtil {

    /**
     * 以控制台执行命令
     */
    public static void dispatchCommand(String command) {
        // Runs as the console sender, so no player's permissions limit the command.
        HandySchedulerUtil.runSync(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
    }

    public static void openInventory(Player player, Inventory inventory) {
        HandySchedulerUtil.runSync(() -> player.openInventory(inventory));
    }
}
