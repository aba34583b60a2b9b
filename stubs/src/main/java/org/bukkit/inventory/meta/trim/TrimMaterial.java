// Stand-in for the Bukkit API (org.bukkit.inventory.meta.trim.TrimMaterial): an armour trim material (values in Registry.TRIM_MATERIAL).
package org.bukkit.inventory.meta.trim;

import org.bukkit.Keyed;

public interface TrimMaterial extends Keyed {
}
