// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataHolder): something carrying a persistent data container.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
