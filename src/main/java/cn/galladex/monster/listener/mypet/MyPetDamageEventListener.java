/*
 * Credits damage that a MyPet pet deals to a plugin monster to the pet's owner. For living targets
 * recognised as plugin monsters, it records the event's damage in MonsterDamage under the
 * monster's UUID and the owning player's name. Non-living targets and non-plugin monsters are
 * ignored.
 */
package cn.galladex.monster.listener.mypet;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.lib.annotation.HandyListener;

import de.Keyle.MyPet.api.event.MyPetDamageEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * 宠物攻击事件（攻击插件怪）
 *
 */
@HandyListener
public class MyPetDamageEventListener implements Listener {

    @EventHandler
    public void onEvent(MyPetDamageEvent event) {
        Entity target = event.getTarget();
        if (!(target instanceof LivingEntity)) {
            return;
        }
        LivingEntity livingEntity = (LivingEntity) target;
        if (!MonsterPlusApi.isMonsterPlus(livingEntity)) {
            return;
        }
        Player player = event.getPlayer();
        // The owner's name, not the pet, is the key the damage is stored under.
        MonsterDamage.updateDamage(livingEntity.getUniqueId(), player.getName(), event.getDamage());
    }

}
