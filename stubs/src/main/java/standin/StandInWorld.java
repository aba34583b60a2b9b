// Stand-in for a world (behind org.bukkit.World): a flat, always-loaded space holding entities; spawns fire their events.
package standin;

import java.util.*;
import java.util.function.Predicate;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class StandInWorld implements World {
    private static final int GROUND_Y = 63;
    final StandInServer server;
    private final String name;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, ChunkImpl> chunks = new LinkedHashMap<>();
    private final List<Explosion> explosions = new ArrayList<>();
    ItemStack dropping; // the stack dropItemNaturally is dropping, taken by the new Item

    public record Explosion(Location location) {
    }

    StandInWorld(StandInServer server, String name) { this.server = server; this.name = name; }

    // A natural spawn (CreatureSpawnEvent reason NATURAL), as the game would make; not valid when a listener cancelled it.
    public LivingEntity spawnNatural(Location location, EntityType type) { return (LivingEntity) spawn(location, type, SpawnReason.NATURAL); }

    // Every createExplosion call, in order (the stand-in does no damage to the world).
    public List<Explosion> getExplosions() { return explosions; }

    synchronized void addEntity(Entity e) { entities.put(e.getUniqueId(), e); }

    synchronized void removeEntity(Entity e) { entities.remove(e.getUniqueId()); }

    synchronized Entity findEntity(UUID id) { return entities.get(id); }

    synchronized void removeTickets(Plugin p) { chunks.values().forEach(c -> c.tickets.remove(p)); }

    // Adds the entity and fires its spawn event (none for projectiles); a cancelled spawn leaves it not valid.
    Entity spawn(Location location, EntityType type, SpawnReason reason) {
        StandInEntity e = StandInEntity.create(type, this, location);
        addEntity(e);
        EntitySpawnEvent ev = e instanceof LivingEntity ? new CreatureSpawnEvent((LivingEntity) e, reason)
                : e instanceof StandInEntity.ItemImpl ? new ItemSpawnEvent((Item) e) : e instanceof Projectile ? null : new EntitySpawnEvent(e);
        if (ev != null) server.getPluginManager().callEvent(ev);
        if (ev != null && ev.isCancelled()) e.remove();
        return e;
    }

    <T extends Entity> T spawn(Location location, Class<T> clazz, SpawnReason reason) {
        for (EntityType t : EntityType.values()) if (t.getEntityClass() == clazz) return clazz.cast(spawn(location, t, reason));
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) { return spawn(location, type, SpawnReason.CUSTOM); }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) { return spawn(location, clazz, SpawnReason.CUSTOM); }

    // Fires ItemSpawnEvent; the stand-in drops exactly at the location.
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        if (item == null || item.getType() == Material.AIR) throw new IllegalArgumentException("Cannot drop air");
        dropping = item;
        return (Item) spawn(location, EntityType.DROPPED_ITEM, null);
    }

    @Override
    public String getName() { return name; }

    @Override
    public Location getSpawnLocation() { return new Location(this, 0, GROUND_Y + 1, 0); }

    @Override
    public synchronized List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

    private <T> List<T> of(Class<T> c) {
        List<T> r = new ArrayList<>();
        for (Entity e : getEntities()) if (c.isInstance(e)) r.add(c.cast(e));
        return r;
    }

    @Override
    public List<LivingEntity> getLivingEntities() { return of(LivingEntity.class); }

    @Override
    public List<Player> getPlayers() { return of(Player.class); }

    /**
     * Each entity's location point is tested against the half-sizes; Bukkit tests whether entity
     * bounding boxes overlap the box, so large entities near an edge can give a different result.
     */
    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z, Predicate<Entity> filter) {
        List<Entity> r = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location p = e.getLocation();
            if (Math.abs(p.getX() - l.getX()) <= x && Math.abs(p.getY() - l.getY()) <= y && Math.abs(p.getZ() - l.getZ()) <= z
                    && (filter == null || filter.test(e))) r.add(e);
        }
        return r;
    }

    @Override
    public int getHighestBlockYAt(Location location) { return GROUND_Y; }

    /**
     * The power, setFire and breakBlocks arguments are ignored, and true is always returned;
     * Bukkit returns false when the explosion was cancelled.
     */
    @Override
    public boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks) {
        explosions.add(new Explosion(loc.clone()));
        return true;
    }

    @Override
    public synchronized Chunk getChunkAt(Location l) {
        int x = (int) Math.floor(l.getX()) >> 4, z = (int) Math.floor(l.getZ()) >> 4;
        return chunks.computeIfAbsent(((long) x << 32) | (z & 0xffffffffL), k -> new ChunkImpl());
    }

    // Every chunk of the stand-in is loaded, as ChunkImpl.isLoaded says.
    @Override
    public boolean isChunkLoaded(int x, int z) { return true; }

    private static class ChunkImpl implements Chunk {
        private final Set<Plugin> tickets = new LinkedHashSet<>();

        @Override
        public boolean isLoaded() { return true; }

        @Override
        public boolean addPluginChunkTicket(Plugin plugin) {
            if (!plugin.isEnabled()) throw new IllegalStateException("plugin is not enabled");
            return tickets.add(plugin);
        }

        @Override
        public Collection<Plugin> getPluginChunkTickets() { return new ArrayList<>(tickets); }
    }
}
