// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), with the members of Attributable and Damageable.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    AttributeInstance getAttribute(Attribute attribute);

    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);

    Location getEyeLocation();

    Player getKiller();

    EntityEquipment getEquipment();

    boolean addPotionEffect(PotionEffect effect);

    boolean hasPotionEffect(PotionEffectType type);

    void setRemoveWhenFarAway(boolean remove);
}
