// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryAction): what a click does.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL
}
