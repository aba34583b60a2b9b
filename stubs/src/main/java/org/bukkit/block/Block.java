// Stand-in for the Bukkit API (org.bukkit.block.Block): type only (the stand-in world has no blocks).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public interface Block {
    World getWorld();

    Location getLocation();
}
