/*
 * For each nearby player, spawns a non-persistent TNT entity at that player's position and sends
 * them the skill message. Nothing happens when no player is nearby.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.util.LegacyUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * 召唤 tnt
 */
public class SpawnTnt extends Skill {

    public static SpawnTnt getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(SpawnTnt.class, skillMap);
    }
    
    @Override
    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        if (CollUtil.isEmpty(playerList)) {
            return;
        }
        for (Player player : playerList) {
            // The entity type is looked up by the name "tnt", and the TNT appears exactly where
            // the player stands.
            Entity tnt = livingEntity.getWorld().spawnEntity(player.getLocation(), LegacyUtil.getEntityTypeByName("tnt"));
            tnt.setPersistent(false);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

}
