// Stand-in for the Bukkit API (org.bukkit.Particle): a few 1.20.4 particle names.
package org.bukkit;

public enum Particle {
    DRAGON_BREATH
}
