// Stand-in for the Bukkit API (org.bukkit.entity.AbstractArrow).
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {

    void setCritical(boolean critical);

    void setPickupStatus(PickupStatus status);

    enum PickupStatus { DISALLOWED }
}
