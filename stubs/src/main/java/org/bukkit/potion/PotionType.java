// Stand-in for the Bukkit API (org.bukkit.potion.PotionType): the base potions of 1.20.4.
package org.bukkit.potion;

public enum PotionType {
    JUMP, SPEED, SLOWNESS, INSTANT_DAMAGE, POISON, STRENGTH, WEAKNESS
}
