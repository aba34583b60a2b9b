/*
 * Teleports the entity to a random spot on the surface, at a distance between minDistance and
 * range from a nearby player. With several players it is moved once per player in list order, so
 * it ends up beside the last one, while every player still gets the message.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

@Getter
@Setter
public class TeleportSkill extends Skill {

    /**
     * Both range and minDistance are unboxed when a location is picked, so the config must set
     * them.
     */
    private Integer range;
    private Integer minDistance;

    public static TeleportSkill getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(TeleportSkill.class, skillMap);
    }

    @Override
    public void execution(LivingEntity livingEntity) {
        List<Player> players = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        for (Player player : players) {
            Location target = pickLocationNear(player.getLocation());
            livingEntity.teleport(target);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    /**
     * 在最小/最大距离之间随机挑选位置，并贴合地形高度
     *
     * @param near 锚点
     * @return 坐标
     */
    private Location pickLocationNear(Location near) {
        // The distance band is clamped so it is never empty: range below 1 becomes 1, and min is
        // held between 0 and max - 1. Range 10 with minDistance 15 gives a band from 9 to 10, and
        // range 0 gives a band from 0 to 1.
        int max = Math.max(range, 1);
        int min = Math.max(Math.min(minDistance, max - 1), 0);
        // The angle is uniform over a full circle, and the distance is uniform within [min, max).
        double angle = Math.random() * 2.0 * Math.PI;
        double dist = min + Math.random() * (max - min);
        double x = near.getX() + Math.cos(angle) * dist;
        double z = near.getZ() + Math.sin(angle) * dist;
        Location target = near.clone();
        target.setX(x);
        target.setZ(z);
        // Y is set one block above the highest block at the new x and z, so the entity lands
        // standing on the surface rather than inside the ground.
        target.setY(target.getWorld().getHighestBlockYAt(target) + 1);
        return target;
    }

}
