// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): an open window over a top inventory.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
}
