// Stand-in for the Bukkit API (org.bukkit.event.entity.ProjectileHitEvent).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public ProjectileHitEvent(Projectile projectile) { this(projectile, null); }

    /**
     * The hit entity is discarded; Bukkit returns it from getHitEntity, which this stub lacks.
     */
    public ProjectileHitEvent(Projectile projectile, Entity hitEntity) { super(projectile); }

    @Override
    public Projectile getEntity() { return (Projectile) entity; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
