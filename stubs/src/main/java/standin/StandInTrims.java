// Stand-in for the server's trim registries (behind org.bukkit.Registry.TRIM_MATERIAL / TRIM_PATTERN).
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.bukkit.inventory.meta.trim.TrimPattern;

public final class StandInTrims {
    public static final List<TrimMaterial> MATERIALS = new ArrayList<>();
    public static final List<TrimPattern> PATTERNS = new ArrayList<>();

    static {
        for (String m : "quartz iron netherite redstone copper gold emerald diamond lapis amethyst".split(" ")) {
            NamespacedKey key = NamespacedKey.minecraft(m);
            MATERIALS.add(() -> key);
        }
        for (String p : "sentry dune coast wild ward eye vex tide snout rib spire wayfinder shaper silence raiser host".split(" ")) {
            NamespacedKey key = NamespacedKey.minecraft(p);
            PATTERNS.add(() -> key);
        }
    }

    private StandInTrims() {
    }
}
