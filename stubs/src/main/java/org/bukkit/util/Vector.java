// Stand-in for the Bukkit API (org.bukkit.util.Vector): a mutable 3D vector; operations change and return this.
package org.bukkit.util;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }

    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    public double lengthSquared() { return x * x + y * y + z * z; }

    public double length() { return Math.sqrt(lengthSquared()); }

    public Vector normalize() { double l = length(); x /= l; y /= l; z /= l; return this; }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares components exactly; Bukkit's Vector counts components within a small epsilon as
        // equal.
        return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y && ((Vector) o).z == z;
    }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
}
