// Stand-in for the Bukkit API (org.bukkit.entity.EvokerFangs).
package org.bukkit.entity;

public interface EvokerFangs extends Entity {
    LivingEntity getOwner();

    void setOwner(LivingEntity owner);
}
