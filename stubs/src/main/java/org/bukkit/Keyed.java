// Stand-in for the Bukkit API (org.bukkit.Keyed): an object with a namespaced key.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
