// Stand-in for the Bukkit API (org.bukkit.inventory.meta.trim.TrimPattern): an armour trim pattern (values in Registry.TRIM_PATTERN).
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;

public interface TrimPattern extends Keyed {
}
