// Stand-in for the Bukkit API (org.bukkit.potion.PotionType): the base potions of 1.20.4.
package org.bukkit.potion;

public enum PotionType {
    WATER, AWKWARD, NIGHT_VISION, INVISIBILITY, JUMP, FIRE_RESISTANCE, SPEED, SLOWNESS, WATER_BREATHING, INSTANT_HEAL,
    INSTANT_DAMAGE, POISON, REGEN, STRENGTH, WEAKNESS, LUCK, TURTLE_MASTER, SLOW_FALLING
}
