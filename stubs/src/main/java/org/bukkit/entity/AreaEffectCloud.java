// Stand-in for the Bukkit API (org.bukkit.entity.AreaEffectCloud).
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Particle;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface AreaEffectCloud extends Entity {
    int getDuration();

    void setDuration(int duration);

    float getRadius();

    void setRadius(float radius);

    float getRadiusPerTick();

    void setRadiusPerTick(float radiusPerTick);

    <T> void setParticle(Particle particle, T data);

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    void setSource(ProjectileSource source);
}
