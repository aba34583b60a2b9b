// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): set up by the stand-in loader (standin.StandInPluginManager).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import standin.StandInPluginManager;

public abstract class JavaPlugin implements Plugin {
    private final StandInPluginManager.Init init;

    public JavaPlugin() {
        init = StandInPluginManager.takeInit();
        if (init == null) throw new IllegalStateException("JavaPlugin requires the stand-in server's plugin loader");
    }

    @Override
    public final File getDataFolder() { return init.dataFolder; }

    @Override
    public final PluginDescriptionFile getDescription() { return init.description; }

    @Override
    public final String getName() { return init.description.getName(); }

    @Override
    public final Server getServer() { return Bukkit.getServer(); }

    @Override
    public final boolean isEnabled() { return init.enabled; }

    @Override
    public Logger getLogger() { return init.logger; }

    // Copies the bundled resource into the data folder (an existing file is kept unless replace), as Bukkit.
    @Override
    public void saveResource(String path, boolean replace) {
        // The path is used as given; Bukkit rejects an empty path and turns backslashes into
        // slashes first.
        File out = new File(init.dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // From the plugin's own jar first (not its parent loader), else its class loader.
    @Override
    public InputStream getResource(String filename) {
        ClassLoader l = init.loader;
        URL url = l instanceof URLClassLoader ? ((URLClassLoader) l).findResource(filename) : null;
        if (url == null) url = l.getResource(filename);
        if (url == null) return null;
        try {
            URLConnection c = url.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        // Tries the namespaced name first and then the name as given, not lower-cased; Bukkit
        // tries the lower-cased name first, then the namespaced one.
        PluginCommand c = getServer().getPluginCommand(name.indexOf(':') < 0 ? getName().toLowerCase() + ":" + name.toLowerCase() : name);
        if (c == null) c = getServer().getPluginCommand(name);
        return c != null && c.getPlugin() == this ? c : null;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String toString() { return getDescription().getFullName(); }
}
