// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): plugin.yml read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object o = new Yaml().load(stream);
        // Failures throw IllegalArgumentException, where Bukkit throws the checked
        // InvalidDescriptionException.
        if (!(o instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        map = (Map<String, Object>) o;
        for (String key : new String[]{"name", "version", "main"}) if (map.get(key) == null) throw new IllegalArgumentException(key + " is not defined");
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        map = new LinkedHashMap<>(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
    }

    /**
     * Names are not checked against Bukkit's allowed characters, nor are spaces turned into
     * underscores.
     */
    public String getName() { return String.valueOf(map.get("name")); }

    public String getVersion() { return String.valueOf(map.get("version")); }

    public String getMain() { return String.valueOf(map.get("main")); }

    public String getFullName() { return getName() + " v" + getVersion(); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> r = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map) ((Map<Object, Object>) map.get("commands")).forEach((k, v) -> r.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : Map.of()));
        return r;
    }
}
