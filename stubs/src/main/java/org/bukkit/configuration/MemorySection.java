// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): ordered in-memory sections, dotted paths, defaults, comments.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Configuration root;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        fullPath = "";
        root = (Configuration) this;
    }

    /**
     * A null parent fails here with a NullPointerException, where Bukkit rejects it first with an
     * IllegalArgumentException.
     */
    protected MemorySection(ConfigurationSection parent, String path) {
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    public static String createPath(ConfigurationSection section, String key) {
        String base = section.getCurrentPath();
        return base.isEmpty() ? key : key.isEmpty() ? base : base + "." + key;
    }

    /** The section holding the last part of the path (sections made on the way when asked), or null. */
    private MemorySection holder(String path, boolean create) {
        MemorySection section = this;
        // Paths always split on '.', while Bukkit splits on the path separator set in the root's
        // options, which is a dot only by default.
        for (int dot; (dot = path.indexOf('.')) != -1; path = path.substring(dot + 1)) {
            String node = path.substring(0, dot);
            Object sub = section.map.get(node);
            if (!(sub instanceof MemorySection)) {
                if (!create) return null;
                sub = section.createSection(node);
            }
            section = (MemorySection) sub;
        }
        return section;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }
    @Override public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(getValues(deep).keySet()); }

    /** Values in file order (after the defaults' when copyDefaults is on). */
    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        ConfigurationSection defaults = root.options().copyDefaults() ? getDefaultSection() : null;
        if (defaults != null && defaults != this) result.putAll(defaults.getValues(deep));
        collect(result, "", deep);
        return result;
    }

    private void collect(Map<String, Object> out, String prefix, boolean deep) {
        map.forEach((k, v) -> {
            out.put(prefix + k, v);
            if (deep && v instanceof MemorySection) ((MemorySection) v).collect(out, prefix + k + ".", true);
        });
    }

    @Override public boolean contains(String path) { return get(path) != null; }
    @Override public boolean isSet(String path) { return root.options().copyDefaults() ? contains(path) : get(path, null) != null; }
    @Override public String getCurrentPath() { return fullPath; }
    @Override public Configuration getRoot() { return root; }
    @Override public void addDefault(String path, Object value) { root.addDefault(createPath(this, path), value); }

    private ConfigurationSection getDefaultSection() {
        Configuration defaults = root.getDefaults();
        return defaults != null && defaults.isConfigurationSection(fullPath) ? defaults.getConfigurationSection(fullPath) : null;
    }

    protected Object getDefault(String path) {
        Configuration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    @Override public Object get(String path) { return get(path, getDefault(path)); }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection section = holder(path, false);
        Object v = section == null ? null : section.map.get(last(path));
        return v == null ? def : v;
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = holder(path, value != null);
        if (section == null) return;
        String key = last(path);
        if (value != null) {
            section.map.put(key, value);
        } else {
            section.map.remove(key);
            section.comments.remove(key);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = holder(path, true);
        MemorySection result = new MemorySection(section, last(path));
        section.map.put(last(path), result);
        return result;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    @Override
    public int getInt(String path) {
        Object def = getDefault(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).intValue() : def;
    }

    @Override public boolean getBoolean(String path) { return getBoolean(path, Boolean.TRUE.equals(getDefault(path))); }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    @Override
    public double getDouble(String path) {
        Object def = getDefault(path);
        return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }

    @Override
    public long getLong(String path, long def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).longValue() : def;
    }

    @Override
    public List<?> getList(String path) {
        Object def = getDefault(path);
        Object val = get(path, def);
        return val instanceof List ? (List<?>) val : def instanceof List ? (List<?>) def : null;
    }

    /** A new mutable list of the strings (and numbers, booleans) at the path; empty when missing. */
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            // Any Number is accepted here, so a BigInteger or BigDecimal parsed from a large YAML
            // number is listed too; Bukkit keeps only strings and the primitive wrappers (Integer,
            // Long, Double, Float, Short, Byte, Boolean, Character).
            for (Object o : list) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        return get(path, getDefault(path)) instanceof ConfigurationSection ? createSection(path) : null;
    }

    @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /** Comment lines above the key (null entries are blank lines); empty when none. */
    @Override
    public List<String> getComments(String path) {
        MemorySection section = holder(path, false);
        List<String> list = section == null ? null : section.comments.get(last(path));
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /** Sets the comment lines above an existing key (ignored when the path holds nothing, as in Bukkit). */
    @Override
    public void setComments(String path, List<String> lines) {
        MemorySection section = holder(path, false);
        String key = last(path);
        if (section == null || !section.map.containsKey(key)) return;
        if (lines == null || lines.isEmpty()) section.comments.remove(key);
        else section.comments.put(key, new ArrayList<>(lines));
    }
}
