// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions): header option of a file configuration.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {
    private List<String> header = Collections.emptyList();

    protected FileConfigurationOptions(FileConfiguration configuration) { super(configuration); }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public List<String> getHeader() { return header; }

    public FileConfigurationOptions setHeader(List<String> value) {
        header = value == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(value));
        return this;
    }

    public String header() { return header.isEmpty() ? null : String.join("\n", header); }
    public FileConfigurationOptions header(String value) { return setHeader(value == null ? null : Arrays.asList(value.split("\n", -1))); }
}
