// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityPickupItemEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityPickupItemEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /**
     * Item and remaining are ignored, so Bukkit's getItem and getRemaining are absent.
     */
    public EntityPickupItemEvent(LivingEntity entity, Item item, int remaining) { super(entity); }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
