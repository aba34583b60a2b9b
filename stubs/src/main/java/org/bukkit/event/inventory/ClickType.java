// Stand-in for the Bukkit API (org.bukkit.event.inventory.ClickType): how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT
}
