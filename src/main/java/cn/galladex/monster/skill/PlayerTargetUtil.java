/*
 * Targeting helpers for the skills: a unit aim vector between two locations, and the players in a
 * box around a monster.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.CollUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

final class PlayerTargetUtil {
    private static final int DEFAULT_RADIUS = 30;

    private PlayerTargetUtil() {
    }

    /**
     * From (0,64,0) to (3,64,4) the offset is (3,0,4), which has length 5 and normalizes to
     * (0.6,0,0.8). Equal points fall back to the from location's facing, so normalize never sees
     * zero length.
     */
    static Vector getDirection(Location from, Location to) {
        Vector vector = to.toVector().subtract(from.toVector());
        if (vector.lengthSquared() == 0D) {
            return from.getDirection();
        }
        return vector.normalize();
    }

    static List<Player> findNearbyPlayers(LivingEntity livingEntity) {
        return findNearbyPlayers(livingEntity, DEFAULT_RADIUS);
    }

    static List<Player> findNearbyPlayers(LivingEntity livingEntity, int radius) {
        World world = livingEntity.getWorld();
        Location location = livingEntity.getLocation();
        // radius is a half-size per axis, so the default 30 spans a 60-block cube. The player-type
        // filter makes the cast below hold.
        Collection<Entity> entities = world.getNearbyEntities(location, radius, radius, radius, s -> EntityType.PLAYER.equals(s.getType()));
        if (CollUtil.isEmpty(entities)) {
            return Collections.emptyList();
        }
        List<Player> list = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            list.add((Player) entity);
        }
        return list;
    }
}
