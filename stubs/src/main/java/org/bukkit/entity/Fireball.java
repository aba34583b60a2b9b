// Stand-in for the Bukkit API (org.bukkit.entity.Fireball), with the members of Explosive.
package org.bukkit.entity;

public interface Fireball extends Projectile {
    void setYield(float yield);

    void setIsIncendiary(boolean isIncendiary);
}
