// Stand-in for HolographicDisplays (me.filoghost.holographicdisplays.api.HolographicDisplaysAPI): each plug-in's holograms, created, listed and deleted.
package me.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.filoghost.holographicdisplays.api.hologram.Hologram;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HolographicDisplaysAPI {
    private static final Map<String, HolographicDisplaysAPI> APIS = new ConcurrentHashMap<>();
    private final List<Hologram> holograms = new CopyOnWriteArrayList<>();

    private HolographicDisplaysAPI() {
    }

    /** @return the API handle of that plug-in (keyed by its name) */
    public static HolographicDisplaysAPI get(Plugin plugin) {
        return APIS.computeIfAbsent(plugin.getName(), name -> new HolographicDisplaysAPI());
    }

    public Hologram createHologram(Location location) {
        Hologram hologram = new Hologram(Position.of(location), holograms);
        holograms.add(hologram);
        return hologram;
    }

    /** @return this plug-in's holograms (a copy) */
    public Collection<Hologram> getHolograms() {
        return new ArrayList<>(holograms);
    }

    public void deleteHolograms() {
        for (Hologram hologram : getHolograms()) {
            hologram.delete();
        }
    }
}
