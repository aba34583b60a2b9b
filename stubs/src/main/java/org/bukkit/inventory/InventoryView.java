// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView): an open window = top + bottom (player) inventory; raw slots count top first.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public Inventory getInventory(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < 0 || rawSlot >= top + (getBottomInventory() instanceof PlayerInventory ? 36 : getBottomInventory().getSize())) return null;
        return rawSlot < top ? getTopInventory() : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        int slot = rawSlot - top;
        return getBottomInventory() instanceof PlayerInventory ? (slot < 27 ? slot + 9 : slot - 27) : slot;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }
}
