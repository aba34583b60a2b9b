// Stand-in for the Minecraft server (behind org.bukkit.Server): worlds, players, plugins, commands, scheduler, console.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Supplier;
import java.util.logging.*;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bukkit.*;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.*;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public class StandInServer implements Server, UnsafeValues {
    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInScoreboard scoreboard = new StandInScoreboard();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<NamespacedKey, StandInAdvancement> advancements = new HashMap<>();
    private final List<String> consoleMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
    private final Console console = new Console();
    private final Thread primaryThread = Thread.currentThread();
    private volatile boolean print;

    private StandInServer(File serverDir) {
        pluginsFolder = new File(serverDir, "plugins");
        pluginsFolder.mkdirs();
        logger.setUseParentHandlers(false);
        // The log is console output: kept with the console's messages; printed with the print flag, warnings always (stderr).
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String line = (r.getLevel() == Level.INFO ? "" : "[" + r.getLevel() + "] ") + new SimpleFormatter().formatMessage(r);
                consoleMessages.add(line);
                PrintStream out = print ? System.out : r.getLevel().intValue() >= Level.WARNING.intValue() ? System.err : null;
                if (out != null) out.println(ChatColor.stripColor(line));
                if (out != null && r.getThrown() != null) r.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    // A new server (the one Bukkit answers for; handlers of an earlier one dropped) with world "world" and the plugins
    // folder under serverDir (bStats switched off unless its config exists).
    public static StandInServer start(File serverDir) {
        StandInServer s = new StandInServer(serverDir);
        File bStats = new File(s.pluginsFolder, "bStats/config.yml");
        try {
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "# stand-in server: no metrics are sent\nenabled: false\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HandlerList.unregisterAll();
        Bukkit.setServer(s);
        s.createWorld("world");
        return s;
    }

    public Plugin loadPlugin(File jar) { return pluginManager.loadPlugin(jar); }

    public Plugin loadPlugin(ClassLoader loader) { return pluginManager.loadPlugin(loader); }

    public void enablePlugin(Plugin plugin) { pluginManager.enablePlugin(plugin); }

    // Registers and enables a plain stand-in plug-in by that name (so getPlugin/isPluginEnabled see it).
    public Plugin registerPlugin(String name) { return registerPlugin(name, PlainPlugin::new); }

    // Same, with an instance made by the factory (a JavaPlugin subclass may be constructed inside it).
    public <T extends Plugin> T registerPlugin(String name, Supplier<T> factory) {
        PluginDescriptionFile d = new PluginDescriptionFile(name, "1.0", PlainPlugin.class.getName());
        T p = pluginManager.create(d, StandInServer.class.getClassLoader(), factory);
        pluginManager.enablePlugin(p);
        return p;
    }

    public static class PlainPlugin extends JavaPlugin {
    }

    public StandInWorld createWorld(String name) { return worlds.computeIfAbsent(name, n -> new StandInWorld(this, n)); }

    // Joins a player at the spawn of "world" and fires PlayerJoinEvent.
    public StandInPlayer addPlayer(String name, boolean op) {
        UUID id = offlineId(name);
        if (players.containsKey(id)) throw new IllegalArgumentException(name + " is already online");
        StandInWorld w = worlds.get("world");
        StandInPlayer p = new StandInPlayer(w, w.getSpawnLocation(), name, id, op);
        players.put(id, p);
        w.addEntity(p);
        // Only PlayerJoinEvent fires, and the join message is not broadcast; a real server fires
        // its login events before this one and sends the join message to players.
        pluginManager.callEvent(new PlayerJoinEvent(p, name + " joined the game"));
        return p;
    }

    static UUID offlineId(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    void removePlayer(StandInPlayer p) {
        players.remove(p.getUniqueId());
        ((StandInWorld) p.getWorld()).removeEntity(p);
    }

    // Advances n ticks: scheduler tasks due run on this thread.
    public void tick(int n) {
        for (int i = 0; i < n; i++) scheduler.tick();
    }

    // Disables every plugin (last loaded first) and drops all event handlers.
    public void stop() {
        pluginManager.disablePlugins();
        HandlerList.unregisterAll();
    }

    public File getPluginsFolder() { return pluginsFolder; }

    public List<String> getConsoleMessages() { return consoleMessages; }

    // Exceptions thrown by tasks, event handlers and onEnable/onDisable (logged, as a server does, and kept here).
    public List<Throwable> getErrors() { return errors; }

    public void setPrint(boolean print) { this.print = print; }

    void error(String message, Throwable t) {
        errors.add(t);
        logger.log(Level.SEVERE, message, t);
    }

    void echo(String who, String message) { if (print) System.out.println("[" + who + "] " + ChatColor.stripColor(message)); }

    // plugin.yml commands under their names and aliases, also as plugin:name (a taken name stays with its first owner).
    void registerCommands(Plugin p) {
        p.getDescription().getCommands().forEach((name, m) -> {
            PluginCommand c = new PluginCommand(p);
            if (m.get("usage") != null) c.setUsage(m.get("usage").toString());
            if (m.get("permission") != null) c.setPermission(m.get("permission").toString());
            List<String> names = new ArrayList<>(List.of(name));
            Object a = m.get("aliases");
            if (a instanceof List) ((List<?>) a).forEach(o -> names.add(String.valueOf(o))); else if (a != null) names.add(a.toString());
            for (String n : names) {
                commands.put((p.getName() + ":" + n).toLowerCase(Locale.ROOT), c);
                commands.putIfAbsent(n.toLowerCase(Locale.ROOT), c);
            }
        });
    }

    // Tab completion of a command line as the client asks it (leading '/' optional); null when no such command.
    public List<String> tabComplete(CommandSender sender, String line) {
        if (line.startsWith("/")) line = line.substring(1);
        int sp = line.indexOf(' ');
        if (sp < 0) {
            TreeSet<String> names = new TreeSet<>();
            String pre = line.toLowerCase(Locale.ROOT);
            commands.forEach((k, c) -> { if (k.startsWith(pre) && c.testPermissionSilent(sender)) names.add(k); });
            return new ArrayList<>(names);
        }
        String label = line.substring(0, sp);
        PluginCommand c = getPluginCommand(label);
        if (c == null || !c.testPermissionSilent(sender)) return null;
        return c.tabComplete(sender, label, line.substring(sp + 1).split(" ", -1));
    }

    // Runs the command line (leading '/' optional); an executor's exception comes out as CommandException.
    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] args = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        // Only commands declared in plugin.yml are looked up, so built-in commands such as help or
        // tp get the unknown-command reply here, unlike on a real server.
        PluginCommand c = getPluginCommand(args[0]);
        if (c == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        c.execute(sender, args[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public Advancement loadAdvancement(NamespacedKey key, String json) {
        if (advancements.containsKey(key)) throw new IllegalArgumentException("Advancement " + key + " already exists.");
        // Only the criteria names are kept, and nothing is written to disk; Bukkit also saves the
        // JSON into the bukkit data pack of the main world.
        JsonObject c = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("criteria");
        StandInAdvancement a = new StandInAdvancement(c == null ? List.of() : c.keySet());
        advancements.put(key, a);
        return a;
    }

    @Override
    public Advancement getAdvancement(NamespacedKey key) { return advancements.get(key); }

    @Override
    @Deprecated
    public UnsafeValues getUnsafe() { return this; }

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public String getVersion() { return "standin (MC: 1.20.4)"; }

    @Override
    public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }

    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public Logger getLogger() { return logger; }

    /**
     * This is a snapshot, so later joins and quits do not show in it, whereas Bukkit returns an
     * unmodifiable live view of its player list.
     */
    @Override
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }

    @Override
    public Player getPlayerExact(String name) {
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override
    @Deprecated
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        return p != null ? p : () -> offlineId(name);
    }

    @Override
    public StandInWorld getWorld(String name) { return worlds.get(name); }

    @Override
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    @Override
    public Entity getEntity(UUID id) {
        for (StandInWorld w : worlds.values()) {
            Entity e = w.findEntity(id);
            if (e != null) return e;
        }
        return null;
    }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public ScoreboardManager getScoreboardManager() { return scoreboard; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * This is true for the thread that called start, so asynchronous tasks, which tick runs on
     * that thread, see true here; in Bukkit they run on worker threads and see false.
     */
    @Override
    public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }

    /**
     * The title is dropped and the size is not checked here; Bukkit requires a multiple of 9 from
     * 9 to 54.
     */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, size); }

    private class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            if (message == null) return;
            consoleMessages.add(message);
            echo("Console", message);
        }

        @Override
        public Server getServer() { return StandInServer.this; }

        @Override
        public boolean isOp() { return true; }

        @Override
        public boolean hasPermission(String name) { return true; }
    }
}
