// Stand-in for the server's entities (behind org.bukkit.entity.*): the base entity, the non-living kinds, and the factory by EntityType.
package standin;

import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    protected final StandInServer server;
    protected final EntityType type;
    private final UUID uuid;
    protected StandInWorld world;
    protected Location location;
    private final Map<String, Object> props = new HashMap<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean nameVisible, persistent = true, glowing, invulnerable;
    protected boolean removed, dead;

    protected StandInEntity(EntityType type, StandInWorld world, Location location, UUID uuid) {
        this.server = world.server; this.type = type; this.world = world; this.uuid = uuid == null ? UUID.randomUUID() : uuid;
        this.location = new Location(world, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    // Makes an entity of that type (not yet in the world): every living type answers LivingEntity and its own interface.
    static StandInEntity create(EntityType type, StandInWorld w, Location l) {
        switch (type) {
            case DROPPED_ITEM: return new ItemImpl(w, l);
            case ARROW: return new ArrowImpl(type, w, l);
            case FIREBALL: return new FireballImpl(type, w, l);

            case WITHER_SKULL: return new WitherSkullImpl(type, w, l);
            case DRAGON_FIREBALL: return new DragonFireballImpl(type, w, l);
            case SPLASH_POTION: return new PotionImpl(type, w, l);
            case EVOKER_FANGS: return new FangsImpl(type, w, l);
            case AREA_EFFECT_CLOUD: return new CloudImpl(type, w, l);
            case PRIMED_TNT: return new TntImpl(type, w, l);
            default:
                if (!type.isSpawnable()) throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
                return StandInLivingEntity.create(type, w, l);
        }
    }

    @SuppressWarnings("unchecked")
    protected <V> V get(String key, V def) { return (V) props.getOrDefault(key, def); }

    protected void set(String key, Object value) { props.put(key, value); }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return world; }

    @Override
    public boolean teleport(Location to) {
        if (removed || dead || to == null || to.getWorld() == null) return false;
        StandInWorld target = (StandInWorld) to.getWorld();
        if (target != world) {
            world.removeEntity(this);
            world = target;
            target.addEntity(this);
        }
        location = to.clone();
        return true;
    }

    @Override
    public void setVelocity(Vector v) { velocity = v.clone(); }

    @Override
    public String getCustomName() { return customName; }

    /**
     * Keeps a name of any length; Bukkit cuts a custom name to 256 characters.
     */
    @Override
    public void setCustomName(String name) { customName = name == null || name.isEmpty() ? null : name; }

    @Override
    public void customName(Component name) { setCustomName(name == null ? null : LegacyComponentSerializer.legacySection().serialize(name)); }

    @Override
    public boolean isCustomNameVisible() { return nameVisible; }

    @Override
    public void setCustomNameVisible(boolean flag) { nameVisible = flag; }

    @Override
    public boolean isValid() { return !removed && !dead; }

    @Override
    public boolean isDead() { return removed || dead; }

    @Override
    public void remove() {
        removed = true;
        world.removeEntity(this);
    }

    @Override
    public Set<String> getScoreboardTags() { return tags; }

    @Override
    public boolean addScoreboardTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    @Override
    public boolean removeScoreboardTag(String tag) { return tags.remove(tag); }

    @Override
    public void setPersistent(boolean p) { persistent = p; }

    @Override
    public void setGlowing(boolean flag) { glowing = flag; }

    @Override
    public boolean isInvulnerable() { return invulnerable; }

    @Override
    public void setInvulnerable(boolean flag) { invulnerable = flag; }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name().charAt(0) + type.name().substring(1).toLowerCase(Locale.ROOT).replace('_', ' ');
    }

    @Override
    public Server getServer() { return server; }

    @Override
    public boolean isOp() { return false; }

    /**
     * Always false; a Bukkit entity still has a permission whose registered default is true.
     */
    @Override
    public boolean hasPermission(String name) { return false; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{" + type + "," + uuid + "}"; }

    static class ItemImpl extends StandInEntity implements Item {
        ItemImpl(StandInWorld w, Location l) {
            super(EntityType.DROPPED_ITEM, w, l, null);
            set("item", w.dropping.clone());
            set("pickupDelay", 10);
        }

        @Override
        public ItemStack getItemStack() { return get("item", null); }

        @Override
        public int getPickupDelay() { return get("pickupDelay", 0); }

        @Override
        public void setPickupDelay(int delay) { set("pickupDelay", Math.min(delay, Short.MAX_VALUE)); }

        @Override
        public void setOwner(UUID owner) { set("owner", owner); }

        @Override
        public UUID getOwner() { return get("owner", null); }
    }

    static class ProjectileImpl extends StandInEntity implements Projectile {
        ProjectileImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l, null); }

        @Override
        public ProjectileSource getShooter() { return get("shooter", null); }

        @Override
        public void setShooter(ProjectileSource source) { set("shooter", source); }
    }

    static class ArrowImpl extends ProjectileImpl implements Arrow {
        private final List<PotionEffect> effects = new ArrayList<>();

        ArrowImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l); }

        @Override
        public void setCritical(boolean critical) { set("critical", critical); }

        @Override
        public void setPickupStatus(AbstractArrow.PickupStatus status) { set("pickup", status); }

        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) { return addEffect(effects, effect, overwrite); }

    }

    static boolean addEffect(List<PotionEffect> effects, PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getType().equals(effect.getType())) {
                if (!overwrite) return false;
                effects.set(i, effect);
                return true;
            }
        }
        return effects.add(effect);
    }

    static class FireballImpl extends ProjectileImpl implements Fireball {
        FireballImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l); }

        @Override
        public void setYield(float yield) { set("yield", yield); }

        @Override
        public void setIsIncendiary(boolean incendiary) { set("incendiary", incendiary); }
    }

    static class WitherSkullImpl extends FireballImpl implements WitherSkull {
        WitherSkullImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l); }

        @Override
        public void setCharged(boolean charged) { set("charged", charged); }
    }

    static class DragonFireballImpl extends FireballImpl implements DragonFireball {
        DragonFireballImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l); }
    }

    static class PotionImpl extends ProjectileImpl implements ThrownPotion {
        PotionImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l); }

        @Override
        public void setItem(ItemStack item) {
            if (item.getType() != Material.LINGERING_POTION) throw new IllegalArgumentException("a thrown potion's item must be a splash or lingering potion");
            set("item", item.clone());
        }
    }

    static class FangsImpl extends StandInEntity implements EvokerFangs {
        FangsImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l, null); }

        @Override
        public LivingEntity getOwner() { return get("owner", null); }

        @Override
        public void setOwner(LivingEntity owner) { set("owner", owner); }
    }

    static class TntImpl extends StandInEntity implements TNTPrimed {
        TntImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l, null); }
    }

    static class CloudImpl extends StandInEntity implements AreaEffectCloud {
        private final List<PotionEffect> effects = new ArrayList<>();

        CloudImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l, null); }

        @Override
        public int getDuration() { return get("duration", 600); }

        @Override
        public void setDuration(int duration) { set("duration", duration); }

        @Override
        public float getRadius() { return get("radius", 3f); }

        @Override
        public void setRadius(float radius) { set("radius", radius); }

        @Override
        public float getRadiusPerTick() { return get("radiusPerTick", 0f); }

        @Override
        public void setRadiusPerTick(float r) { set("radiusPerTick", r); }

        @Override
        public <T> void setParticle(Particle particle, T data) { set("particle", particle); set("particleData", data); }

        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) { return addEffect(effects, effect, overwrite); }

        @Override
        public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

        @Override
        public void setSource(ProjectileSource source) { set("source", source); }
    }
}
