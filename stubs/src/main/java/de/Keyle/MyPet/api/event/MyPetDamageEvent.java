// Stand-in for MyPet (de.Keyle.MyPet.api.event.MyPetDamageEvent): a pet damages a target; fire it with Bukkit.getPluginManager().callEvent.
package de.Keyle.MyPet.api.event;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MyPetDamageEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Entity target;
    private final double damage;
    private boolean cancelled;

    /** @param player the pet's owner */
    public MyPetDamageEvent(Player player, Entity target, double damage) {
        this.player = player;
        this.target = target;
        this.damage = damage;
    }

    public Player getPlayer() {
        return player;
    }

    public Entity getTarget() {
        return target;
    }

    public double getDamage() {
        return damage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
