// Stand-in for the Bukkit API (org.bukkit.Registry): the keyed registries MonsterPlus reads (armour trims), with fixed values.
package org.bukkit;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public interface Registry<T extends Keyed> {
    Registry<TrimMaterial> TRIM_MATERIAL = of("quartz iron netherite redstone copper gold emerald diamond lapis amethyst", k -> () -> k);
    Registry<TrimPattern> TRIM_PATTERN = of("sentry dune coast wild ward eye vex tide snout rib spire wayfinder shaper silence raiser host", k -> () -> k);

    Stream<T> stream();

    // One value per minecraft key in the space-separated names.
    private static <T extends Keyed> Registry<T> of(String names, Function<NamespacedKey, T> value) {
        List<T> values = Arrays.stream(names.split(" ")).map(n -> value.apply(NamespacedKey.minecraft(n))).toList();
        return values::stream;
    }
}
