// Stand-in for HolographicDisplays (me.filoghost.holographicdisplays.api.Position): where a hologram stands.
package me.filoghost.holographicdisplays.api;

import org.bukkit.Location;

public final class Position {
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    private Position(String worldName, double x, double y, double z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Position of(Location location) {
        return new Position(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
