// Stand-in for the Bukkit API (org.bukkit.UnsafeValues): advancement loading from JSON.
package org.bukkit;

import org.bukkit.advancement.Advancement;

@Deprecated
public interface UnsafeValues {
    Advancement loadAdvancement(NamespacedKey key, String advancement);
}
