/*
 * A custom Bukkit event that carries a dying monster and its drop list. Listeners that edit the
 * list edit the same list object the caller passed in. The static handler list follows Bukkit's
 * event contract, which needs getHandlerList next to getHandlers.
 */
package cn.galladex.monster.event;

import java.util.List;

import lombok.Getter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * 本插件怪物死亡事件
 * 掉落列表与原版死亡事件为同一对象
 */
@Getter
public class MonsterPlusEntityDeathEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    private final LivingEntity entity;
    private final List<ItemStack> drops;

    public MonsterPlusEntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
        this.entity = entity;
        this.drops = drops;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

}
