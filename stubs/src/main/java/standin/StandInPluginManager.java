// Stand-in for the Bukkit plugin manager and loader (org.bukkit.plugin.PluginManager): plugin.yml, enable/disable, the event bus.
package standin;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.function.Supplier;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.event.*;
import org.bukkit.plugin.*;

public class StandInPluginManager implements PluginManager {
    // What a JavaPlugin picks up in its constructor: the loader sets it just before instantiating the main class.
    public static final class Init {
        public final PluginDescriptionFile description;
        public final File dataFolder;
        public final ClassLoader loader;
        public final Logger logger;
        public volatile boolean enabled;

        Init(PluginDescriptionFile d, File dataFolder, ClassLoader loader, Logger parent) {
            this.description = d; this.dataFolder = dataFolder; this.loader = loader;
            logger = new Logger(d.getName(), null) {
                @Override
                public void log(LogRecord r) {
                    // Always the plugin name here; Bukkit's plugin logger uses the plugin.yml
                    // prefix when one is set.
                    r.setMessage("[" + d.getName() + "] " + r.getMessage());
                    super.log(r);
                }
            };
            logger.setParent(parent);
        }
    }

    private static final ThreadLocal<Init> PENDING = new ThreadLocal<>();
    private final StandInServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Plugin, Init> inits = new HashMap<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    public static Init takeInit() {
        Init i = PENDING.get();
        PENDING.remove();
        return i;
    }

    Plugin loadPlugin(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader());
            return load(loader.findResource("plugin.yml"), loader);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + jar, e);
        }
    }

    Plugin loadPlugin(ClassLoader loader) { return load(loader.getResource("plugin.yml"), loader); }

    private Plugin load(URL yml, ClassLoader loader) {
        if (yml == null) throw new IllegalArgumentException("No plugin.yml in " + loader);
        PluginDescriptionFile d;
        try (InputStream in = yml.openStream()) {
            d = new PluginDescriptionFile(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + yml, e);
        }
        return create(d, loader, () -> {
            try {
                return (Plugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Cannot load " + d.getFullName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + d.getFullName(), e);
            }
        });
    }

    // Makes the plugin (data folder plugins/<name>), registers its plugin.yml commands and calls onLoad.
    <T extends Plugin> T create(PluginDescriptionFile d, ClassLoader loader, Supplier<T> factory) {
        // Bukkit's loader logs a clashing name rather than throwing; it also checks and orders
        // plugin.yml dependencies, which is not done here.
        if (plugins.containsKey(d.getName())) throw new IllegalStateException("Ambiguous plugin name `" + d.getName() + "'");
        Init init = new Init(d, new File(server.getPluginsFolder(), d.getName()), loader, server.getLogger());
        PENDING.set(init);
        T p;
        try {
            p = factory.get();
        } finally {
            PENDING.remove();
        }
        plugins.put(d.getName(), p);
        inits.put(p, init);
        server.registerCommands(p);
        p.getLogger().info("Loading " + d.getFullName());
        p.onLoad();
        return p;
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name.replace(' ', '_')); }

    @Override
    public boolean isPluginEnabled(String name) { return isPluginEnabled(getPlugin(name)); }

    @Override
    public boolean isPluginEnabled(Plugin plugin) { return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled(); }

    // As Bukkit: isEnabled() is true during onEnable; an exception there is logged and disables the plugin.
    @Override
    public void enablePlugin(Plugin p) {
        Init i = inits.get(p);
        if (i == null || i.enabled) return;
        p.getLogger().info("Enabling " + p.getDescription().getFullName());
        i.enabled = true;
        try {
            // Bukkit fires PluginEnableEvent after onEnable; none is fired here.
            p.onEnable();
        } catch (Throwable t) {
            server.error("Error occurred while enabling " + p.getDescription().getFullName(), t);
            disablePlugin(p);
        }
    }

    // As Bukkit: isEnabled() is false during onDisable; then its tasks, handlers and chunk tickets go.
    @Override
    public void disablePlugin(Plugin p) {
        Init i = inits.get(p);
        if (i == null || !i.enabled) return;
        p.getLogger().info("Disabling " + p.getDescription().getFullName());
        i.enabled = false;
        try {
            p.onDisable();
        } catch (Throwable t) {
            server.error("Error occurred while disabling " + p.getDescription().getFullName(), t);
        }
        // Bukkit also unregisters the plugin's services and messaging channels and fires
        // PluginDisableEvent; none of that happens here.
        server.getScheduler().cancelTasks(p);
        HandlerList.unregisterAll(p);
        server.getWorlds().forEach(w -> ((StandInWorld) w).removeTickets(p));
    }

    @Override
    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    // Runs the handlers of the event's HandlerList in priority order (LOWEST..MONITOR); a handler's exception is logged.
    @Override
    public void callEvent(Event event) {
        // Bukkit throws IllegalStateException when an asynchronous event is fired on the main
        // thread or a synchronous one from another thread; no thread check is made here.
        for (RegisteredListener r : event.getHandlers().getRegisteredListeners()) {
            if (!r.getPlugin().isEnabled()) continue;
            try {
                r.callEvent(event);
            } catch (Throwable t) {
                server.error("Could not pass event " + event.getClass().getSimpleName() + " to " + r.getPlugin().getDescription().getFullName(), t);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException in this case, not IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler eh = m.getAnnotation(EventHandler.class);
            if (eh == null || m.isBridge() || m.isSynthetic()) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\"");
                continue;
            }
            m.setAccessible(true);
            handlerList(m.getParameterTypes()[0]).register(new RegisteredListener(listener, m, eh.priority(), plugin));
        }
    }

    // The HandlerList of the event class, or of the nearest superclass that declares getHandlerList() (as in Bukkit).
    private static HandlerList handlerList(Class<?> ec) {
        for (Class<?> c = ec; c != null && c != Event.class; c = c.getSuperclass()) {
            try {
                Method hm = c.getDeclaredMethod("getHandlerList");
                hm.setAccessible(true);
                return (HandlerList) hm.invoke(null);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot get the handler list of " + ec.getName(), e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + ec.getName() + ". Static getHandlerList method required!");
    }
}
