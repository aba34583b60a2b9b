// Stand-in for the Bukkit API (org.bukkit.inventory.meta.trim.ArmorTrim): a trim = material + pattern.
package org.bukkit.inventory.meta.trim;

import java.util.Objects;

/**
 * Unlike Bukkit, there are no getMaterial or getPattern accessors.
 */
public class ArmorTrim {
    private final TrimMaterial material;
    private final TrimPattern pattern;

    public ArmorTrim(TrimMaterial material, TrimPattern pattern) {
        this.material = Objects.requireNonNull(material, "material");
        this.pattern = Objects.requireNonNull(pattern, "pattern");
    }

    @Override public boolean equals(Object o) { return o instanceof ArmorTrim && ((ArmorTrim) o).material == material && ((ArmorTrim) o).pattern == pattern; }
    @Override public int hashCode() { return Objects.hash(material, pattern); }
}
