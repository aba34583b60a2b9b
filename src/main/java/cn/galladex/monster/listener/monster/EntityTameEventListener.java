/*
 * Cancels every taming attempt on an entity recognised as a plugin monster, and leaves taming of
 * any other entity untouched.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.lib.annotation.HandyListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTameEvent;

/**
 * 禁止驯服插件怪物
 *
 */
@HandyListener
public class EntityTameEventListener implements Listener {

    @EventHandler
    public void onEvent(EntityTameEvent event) {
        if (!MonsterPlusApi.isMonsterPlus(event.getEntity())) {
            return;
        }
        event.setCancelled(true);
    }

}
