// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
