/*
 * Manages holograms owned by InitApi.PLUGIN through the HolographicDisplays API. init records
 * whether that plugin is enabled. Until init returns true, upsert and deleteAll do nothing. upsert
 * keeps one hologram per exact location by reusing an existing one and rewriting its lines.
 */
package cn.galladex.monster.lib.hologram;

import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.util.LegacyUtil;

import java.util.List;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.Position;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.HologramLines;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * 全息图 (HolographicDisplays)
 */
public class HdUtil {
    /**
     * Set only by init, so it stays false if init is never called.
     */
    private static boolean enabled;

    private HdUtil() {
    }

    /**
     * 装载全息图插件
     *
     * @return true 已装载 HolographicDisplays
     */
    public static boolean init() {
        enabled = Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays");
        return enabled;
    }

    /**
     * 创建或更新该位置的全息图
     *
     * @param lines    内容(&颜色)
     */
    public static void upsert(Location location, List<String> lines) {
        if (!enabled) {
            return;
        }
        // The API handle is scoped to this plugin, so the search here and deleteHolograms below
        // cover only this plugin's holograms.
        HolographicDisplaysAPI api = HolographicDisplaysAPI.get(InitApi.PLUGIN);
        Hologram hologram = null;
        for (Hologram old : api.getHolograms()) {
            if (isAt(old.getPosition(), location)) {
                hologram = old;
                break;
            }
        }
        // With no match a new hologram is created, so calling upsert twice at the same location
        // updates the text instead of stacking holograms.
        if (hologram == null) {
            hologram = api.createHologram(location);
        }
        HologramLines hologramLines = hologram.getLines();
        // Clearing first replaces all old lines; an empty list leaves a hologram with no lines.
        hologramLines.clear();
        for (String line : lines) {
            hologramLines.appendText(LegacyUtil.parseColor(line));
        }
    }

    /**
     * 删除本插件的全部全息图
     */
    public static void deleteAll() {
        if (enabled) {
            HolographicDisplaysAPI.get(InitApi.PLUGIN).deleteHolograms();
        }
    }

    /**
     * Uses exact double equality on coordinates and compares world names, so 10.5 and 10.50001
     * count as different places.
     */
    private static boolean isAt(Position position, Location location) {
        return position.getWorldName().equals(location.getWorld().getName()) && position.getX() == location.getX()
                && position.getY() == location.getY() && position.getZ() == location.getZ();
    }
}
