// Stand-in for the Bukkit API (org.bukkit.block.BlockFace): the faces an interaction may name.
package org.bukkit.block;

/**
 * No constants here, while Bukkit's BlockFace has NORTH, UP, SELF and more.
 */
public enum BlockFace {
}
