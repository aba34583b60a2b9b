// Stand-in for the Bukkit API (org.bukkit.entity.DragonFireball).
package org.bukkit.entity;

public interface DragonFireball extends Fireball {
}
