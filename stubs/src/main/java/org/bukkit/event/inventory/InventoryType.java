// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType): kinds of inventories and of their slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER, CRAFTING, WORKBENCH, ANVIL, ENDER_CHEST;

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
