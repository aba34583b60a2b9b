/*
 * Custom Bukkit event that carries a player. Bukkit needs both the instance getHandlers and the
 * static getHandlerList, and both return one shared HandlerList.
 */
package cn.galladex.monster.lib.internal;

import lombok.Getter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * 玩家进服后由 InitApi 触发
 */
@Getter
public class HandyLoginEvent extends Event {
    /**
     * Static, so every instance and every listener registration share the same list.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;

    public HandyLoginEvent(Player player) {
        this.player = player;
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
