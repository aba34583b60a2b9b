// Stand-in for the Bukkit API (org.bukkit.attribute.Attribute): the vanilla attributes of 1.20.4.
package org.bukkit.attribute;

public enum Attribute {
    /**
     * Bukkit's enum also lists the other vanilla attributes, GENERIC_LUCK among them.
     */
    GENERIC_MAX_HEALTH, GENERIC_FOLLOW_RANGE, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_DAMAGE, GENERIC_ARMOR, HORSE_JUMP_STRENGTH,
    ZOMBIE_SPAWN_REINFORCEMENTS
}
