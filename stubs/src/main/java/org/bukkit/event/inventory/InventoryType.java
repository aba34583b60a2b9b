// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType): kinds of inventories and of their slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;

    public enum SlotType { CONTAINER }
}
