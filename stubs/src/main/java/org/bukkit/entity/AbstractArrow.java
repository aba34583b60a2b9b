// Stand-in for the Bukkit API (org.bukkit.entity.AbstractArrow).
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
    boolean isCritical();

    void setCritical(boolean critical);

    PickupStatus getPickupStatus();

    void setPickupStatus(PickupStatus status);

    enum PickupStatus { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
