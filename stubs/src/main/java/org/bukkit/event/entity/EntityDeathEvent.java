// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDeathEvent): mutable drops.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final List<ItemStack> drops;

    /**
     * The experience amount is discarded; Bukkit keeps it for getDroppedExp and setDroppedExp.
     */
    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) { super(what); this.drops = drops; }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public List<ItemStack> getDrops() { return drops; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
