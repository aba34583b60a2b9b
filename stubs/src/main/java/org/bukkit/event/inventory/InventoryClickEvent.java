// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot of an open view; cancellable.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        // Keeps only the raw slot, ignoring the slot type, click and action that Bukkit exposes.
        this.rawSlot = slot;
    }

    public int getRawSlot() { return rawSlot; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
