// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot of an open view; cancellable.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public Inventory getClickedInventory() { return transaction.getInventory(rawSlot); }
    public ItemStack getCurrentItem() { return transaction.getItem(rawSlot); }

    /** The slot number within the clicked inventory. */
    public int getSlot() { return rawSlot < 0 ? rawSlot : transaction.convertSlot(rawSlot); }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
