// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationOptions): options of a configuration (copy defaults).
package org.bukkit.configuration;

public class ConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() { return copyDefaults; }

    public ConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
