// Stand-in for the Bukkit API (org.bukkit.World): entities, spawning, drops, explosions (recorded), chunks.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Location getSpawnLocation();

    List<Player> getPlayers();

    List<Entity> getEntities();

    List<LivingEntity> getLivingEntities();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<Entity> filter);

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Item dropItemNaturally(Location location, ItemStack item);

    int getHighestBlockYAt(Location location);

    boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks);

    Chunk getChunkAt(Location location);

    boolean isChunkLoaded(int x, int z);
}
