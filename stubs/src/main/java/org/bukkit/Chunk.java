// Stand-in for the Bukkit API (org.bukkit.Chunk): always loaded, holds plugin chunk tickets.
package org.bukkit;

import java.util.Collection;
import org.bukkit.plugin.Plugin;

public interface Chunk {
    boolean isLoaded();

    boolean addPluginChunkTicket(Plugin plugin);

    Collection<Plugin> getPluginChunkTickets();
}
