/*
 * Stops a MyPet pet from picking up an item entity owned by someone other than the pet's player.
 */
package cn.galladex.monster.listener.mypet;

import cn.galladex.monster.lib.annotation.HandyListener;

import de.Keyle.MyPet.api.event.MyPetPickupItemEvent;

import java.util.UUID;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * 宠物捡拾物品
 */
@HandyListener
public class MyPetPickupItemEventListener implements Listener {
    @EventHandler
    public void onEvent(MyPetPickupItemEvent event) {
        Item item = event.getItem();
        UUID owner = item.getOwner();
        // Items with no owner stay open to any pet.
        if (owner == null) {
            return;
        }
        Player player = event.getPlayer();
        if (player.getUniqueId().equals(owner)) {
            return;
        }
        event.setCancelled(true);
    }
}
