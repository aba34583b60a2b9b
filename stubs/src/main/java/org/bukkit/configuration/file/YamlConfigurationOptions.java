// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions): copy defaults and the header of a YAML configuration.
package org.bukkit.configuration.file;

import java.util.Arrays;
import java.util.List;
import org.bukkit.configuration.ConfigurationOptions;

public class YamlConfigurationOptions extends ConfigurationOptions {
    private List<String> header = List.of();

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public List<String> getHeader() { return header; }

    public YamlConfigurationOptions header(String value) {
        header = value == null ? List.of() : Arrays.asList(value.split("\n", -1));
        return this;
    }
}
