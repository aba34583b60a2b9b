// Stand-in for the server's living entities (behind org.bukkit.entity.LivingEntity and the mob interfaces): health, damage, death, effects.
package standin;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Map<PotionEffectType, Long> effectEnds = new HashMap<>();
    private final EntityEquipment equipment;
    protected double health;
    private Player killer;
    private boolean removeWhenFarAway = true;

    protected StandInLivingEntity(EntityType type, StandInWorld world, Location location, UUID uuid) {
        super(type, world, location, uuid);
        health = getMaxHealth();
        equipment = new StandInEquipment(this);
    }

    static StandInLivingEntity create(EntityType t, StandInWorld w, Location l) {
        Class<?> c = t.getEntityClass();
        if (c == PiglinAbstract.class) return new PiglinImpl(t, w, l);
        return new StandInLivingEntity(t, w, l, null);
    }

    @Override
    public AttributeInstance getAttribute(Attribute a) {
        // Any attribute is made on first use here, while the server gives null for an attribute
        // the entity type lacks.
        return attributes.computeIfAbsent(a, k -> new StandInAttributeInstance(k, defaultValue(k)));
    }

    /**
     * Every living type shares these defaults here; on the server they depend on the type, a cow
     * having 10 maximum health, not 20.
     */
    protected double defaultValue(Attribute a) {
        switch (a) {
            case GENERIC_MAX_HEALTH: return 20;
            case GENERIC_ATTACK_DAMAGE: return 2;
            case GENERIC_MOVEMENT_SPEED: return 0.25;
            case GENERIC_FOLLOW_RANGE: return 35;
            default: return 0;
        }
    }

    @Override
    public double getHealth() { return Math.min(health, getMaxHealth()); }

    double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }

    @Override
    public void setHealth(double h) {
        double max = getMaxHealth();
        if (h < 0 || h > max) throw new IllegalArgumentException("Health value (" + h + ") must be between 0 and " + max);
        health = h;
        if (h == 0 && !dead) die();
    }

    // Fires EntityDamage(ByEntity)Event; unless cancelled takes its final damage off the health; at 0 the entity dies.
    @Override
    public void damage(double amount, Entity source) {
        if (!isValid() || isInvulnerable()) return;
        EntityDamageEvent ev = source == null ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, amount);
        server.getPluginManager().callEvent(ev);
        if (ev.isCancelled()) return;
        Object s = source instanceof Projectile ? ((Projectile) source).getShooter() : source;
        if (s instanceof Player && s != this) killer = (Player) s;
        // No armour reduction or hurt cooldown applies here, so each uncancelled call takes the
        // full final damage off the health.
        health = Math.max(0, getHealth() - ev.getFinalDamage());
        if (health <= 0) die();
    }

    protected List<ItemStack> deathDrops() { return new ArrayList<>(); }

    // Fires EntityDeathEvent with mutable drops, drops what is left in it, and leaves the world.
    protected EntityDeathEvent die() {
        dead = true;
        health = 0;
        EntityDeathEvent ev = deathEvent(deathDrops());
        server.getPluginManager().callEvent(ev);
        for (ItemStack i : ev.getDrops()) if (i != null && i.getType() != Material.AIR) world.dropItemNaturally(getLocation(), i);
        if (!(this instanceof Player)) world.removeEntity(this);
        return ev;
    }

    protected EntityDeathEvent deathEvent(List<ItemStack> drops) { return new EntityDeathEvent(this, drops, 0); }

    @Override
    public Location getEyeLocation() { return getLocation().add(0, 1.5, 0); }

    @Override
    public Player getKiller() { return killer; }

    @Override
    public EntityEquipment getEquipment() { return equipment; }

    private void expire() {
        long now = server.getScheduler().getCurrentTick();
        effectEnds.entrySet().removeIf(e -> {
            if (e.getValue() > now) return false;
            effects.remove(e.getKey());
            return true;
        });
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        expire();
        PotionEffect old = effects.get(effect.getType());
        // An equal amplifier always replaces the old effect here, even with a shorter duration;
        // vanilla keeps the longer one.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return true;
        effects.put(effect.getType(), effect);
        effectEnds.put(effect.getType(), effect.getDuration() < 0 ? Long.MAX_VALUE : server.getScheduler().getCurrentTick() + effect.getDuration());
        return true;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) { expire(); return effects.containsKey(type); }

    protected void clearPotionEffects() { effects.clear(); effectEnds.clear(); }

    @Override
    public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }

    // Spawns the projectile at the eye, shot by this entity, moving along the view direction.
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        Location eye = getEyeLocation();
        T p = projectile.cast(world.spawn(eye, projectile, null));
        p.setShooter(this);
        p.setVelocity(eye.getDirection().multiply(1.5));
        return p;
    }

    static class PiglinImpl extends StandInLivingEntity implements PiglinAbstract {
        PiglinImpl(EntityType t, StandInWorld w, Location l) { super(t, w, l, null); }

        @Override
        public void setImmuneToZombification(boolean flag) { set("immune", flag); }
    }
}
