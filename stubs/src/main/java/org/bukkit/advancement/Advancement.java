// Stand-in for the Bukkit API (org.bukkit.advancement.Advancement).
package org.bukkit.advancement;

/**
 * Empty here, while Bukkit's Advancement declares getKey and getCriteria.
 */
public interface Advancement {
}
