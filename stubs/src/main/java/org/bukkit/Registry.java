// Stand-in for the Bukkit API (org.bukkit.Registry): the keyed registries MonsterPlus reads (armour trims).
package org.bukkit;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;
import standin.StandInTrims;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<TrimMaterial> TRIM_MATERIAL = new SimpleRegistry<>(StandInTrims.MATERIALS);
    Registry<TrimPattern> TRIM_PATTERN = new SimpleRegistry<>(StandInTrims.PATTERNS);

    T get(NamespacedKey key);

    Stream<T> stream();

    /** Registry over a fixed list of values. */
    final class SimpleRegistry<T extends Keyed> implements Registry<T> {
        private final List<T> values;

        public SimpleRegistry(List<T> values) { this.values = values; }
        @Override public T get(NamespacedKey key) { return values.stream().filter(v -> v.getKey().equals(key)).findFirst().orElse(null); }
        @Override public Stream<T> stream() { return values.stream(); }
        @Override public Iterator<T> iterator() { return values.iterator(); }
    }
}
