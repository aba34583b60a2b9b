// Stand-in for the Bukkit API (org.bukkit.entity.TNTPrimed).
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
