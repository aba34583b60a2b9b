// Stand-in for the Bukkit API (org.bukkit.entity.AnimalTamer).
package org.bukkit.entity;

public interface AnimalTamer {
}
