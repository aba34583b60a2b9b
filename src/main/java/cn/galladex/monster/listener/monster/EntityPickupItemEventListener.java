/*
 * Stops plugin monsters from picking up items while the isPickupItem config is on. Runs at HIGH
 * priority and ignores events that are already cancelled.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * 是否允许生物拾取物品
 *
 */
@HandyListener
public class EntityPickupItemEventListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onEvent(EntityPickupItemEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // The default of true means a missing key still blocks pickups.
        boolean isPickupItem = BaseConstants.CONFIG.getBoolean("isPickupItem", true);
        if (!isPickupItem) {
            return;
        }
        if (MonsterPlusApi.isMonsterPlus(event.getEntity())) {
            event.setCancelled(true);
        }
    }

}
