/*
 * Summons evoker fangs around a player, owned by the monster, either for one given player or for
 * each player near the monster. Each fang is placed at a random horizontal offset from the player,
 * then raised to stand on the highest block at that spot.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.entity.EvokerFangs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * 唤魔者尖牙技能
 *
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class EvokerFangSkill extends Skill {
    /**
     * 尖牙数量
     */
    private Integer number;
    /**
     * 分散范围
     */
    private Integer range;

    public static EvokerFangSkill getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(EvokerFangSkill.class, skillMap);
    }

    public void execution(LivingEntity livingEntity, Player player) {
        spawnFangs(livingEntity, player);
        super.sendMsg(player, livingEntity.getCustomName());
    }

    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        for (Player player : playerList) {
            spawnFangs(livingEntity, player);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    private void spawnFangs(LivingEntity owner, Player target) {
        Location baseLocation = target.getLocation();
        // A negative range is treated as 0, which puts every fang on the player's exact x and z.
        int currentRange = Math.max(this.range, 0);
        for (int index = 0; index < this.number; index++) {
            // Offsets are uniform between -range and range. With range 3 and a random draw of
            // 0.25, the offset is (0.5 - 1) * 3 = -1.5.
            double offsetX = currentRange == 0 ? 0D : (Math.random() * 2 - 1) * currentRange;
            double offsetZ = currentRange == 0 ? 0D : (Math.random() * 2 - 1) * currentRange;
            Location spawnLocation = baseLocation.clone().add(offsetX, 0D, offsetZ);
            spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation) + 1);
            EvokerFangs evokerFangs = spawnLocation.getWorld().spawn(spawnLocation, EvokerFangs.class);
            evokerFangs.setPersistent(false);
            evokerFangs.setOwner(owner);
        }
    }
}
