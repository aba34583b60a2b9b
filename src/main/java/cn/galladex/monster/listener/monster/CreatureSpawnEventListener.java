/*
 * Turns natural spawns in the configured worlds into this plugin's monsters by passing the new
 * entity to MonsterPlusUtil.spawnEntity.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.util.MonsterPlusUtil;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * 自然生成的怪物成为本插件怪物
 */
@HandyListener
public class CreatureSpawnEventListener implements Listener {

    /**
     * Only natural spawns in the configured worlds; the plugin's own spawns (CUSTOM) are skipped.
     */
    @EventHandler
    public void onEvent(CreatureSpawnEvent event) {
        // Spawner, breeding and every other non-NATURAL reason fall out here before the world
        // check.
        if (event.isCancelled() || !CreatureSpawnEvent.SpawnReason.NATURAL.equals(event.getSpawnReason())) {
            return;
        }
        LivingEntity livingEntity = event.getEntity();
        // Matched by exact world name against the configured list.
        if (!MonsterPlusConstants.SPAWN_WORLD_LIST.contains(livingEntity.getWorld().getName())) {
            return;
        }
        MonsterPlusUtil.spawnEntity(livingEntity);
    }

}
