/*
 * Wires the plugin into Bukkit. It scans its own jar or class folder for classes under a package
 * and registers the command handlers, annotated listeners and GUI click handlers found there.
 * getInstance must run first: it stores PLUGIN, which every later step uses, and registers the
 * internal listener that routes joins and HandyInventory clicks. Commands, tab sources and click
 * handlers live in static maps shared with the dispatcher. disable clears those maps and cancels
 * scheduled tasks.
 */
package cn.galladex.monster.lib;

import cn.galladex.monster.lib.annotation.HandyCommand;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.command.HandyCommandException;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.internal.HandyLoginEvent;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import cn.galladex.monster.lib.inventory.HandyInventory;
import cn.galladex.monster.lib.inventory.IHandyClickEvent;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.HandyHttpUtil;
import cn.galladex.monster.lib.util.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * 插件初始化: 命令、监听器、gui 点击、统计、版本检查
 */
public class InitApi {
    /**
     * 插件实例
     */
    public static JavaPlugin PLUGIN;
    private static InitApi INSTANCE;

    /**
     * 子命令 (小写名 -> 命令) 及其 tab
     */
    private static final Map<String, IHandyCommandEvent> COMMAND_MAP = new LinkedHashMap<>();
    /**
     * Uses the same keys as COMMAND_MAP. Each HandyTab is filled once, at registration.
     */
    private static final Map<String, HandyTab> TAB_MAP = new LinkedHashMap<>();
    /**
     * guiType -> 点击处理
     */
    private static final Map<String, IHandyClickEvent> CLICK_MAP = new LinkedHashMap<>();
    private static Metrics metrics;

    private InitApi() {
    }

    /**
     * 记录插件并注册内部监听 (进服触发 HandyLoginEvent, gui 点击分发)
     */
    public static InitApi getInstance(JavaPlugin plugin) {
        // A first call or a different plugin instance replaces PLUGIN and registers a fresh
        // InternalListener. Repeated calls with the same plugin reuse the instance and do not
        // register the listener twice.
        if (INSTANCE == null || PLUGIN != plugin) {
            PLUGIN = plugin;
            INSTANCE = new InitApi();
            Bukkit.getPluginManager().registerEvents(new InternalListener(), plugin);
        }
        return INSTANCE;
    }

    /**
     * 注册包 (含子包) 下全部 IHandyCommandEvent 为根命令 (插件名小写) 的子命令
     */
    public InitApi initCommand(String basePackage) {
        // Only concrete implementations are kept, because each is built through its no-argument
        // constructor.
        for (Class<?> clazz : loadClasses(basePackage, Collections.emptyList())) {
            if (!IHandyCommandEvent.class.isAssignableFrom(clazz) || clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
                continue;
            }
            IHandyCommandEvent event = (IHandyCommandEvent) newInstance(clazz);
            // Keys are lower-cased so dispatch matches any case. Classes arrive in sorted name
            // order, so a later class with the same command name replaces an earlier one.
            String name = event.command().toLowerCase(Locale.ROOT);
            COMMAND_MAP.put(name, event);
            HandyTab tab = new HandyTab();
            event.tab(tab);
            TAB_MAP.put(name, tab);
            HandyCommand handyCommand = clazz.getAnnotation(HandyCommand.class);
            if (handyCommand != null) {
                // The standalone command keeps the command() text, which fullArgs later inserts as
                // args[0], so the same event sees the same argument layout.
                setExecutor(handyCommand.name(), new CommandHandler(event.command()));
            }
        }
        // The root command is the plugin name lower-cased. If plugin.yml does not declare it,
        // setExecutor only logs to the console.
        setExecutor(PLUGIN.getName().toLowerCase(Locale.ROOT), new CommandHandler(null));
        return this;
    }

    /**
     * 注册包 (含子包) 下带 @HandyListener 的 Listener; excluded 中的类名不会被加载
     */
    public InitApi initListener(String basePackage, List<String> excludedClassNames) {
        for (Class<?> clazz : loadClasses(basePackage, excludedClassNames)) {
            // The annotation selects which classes register, and the Listener check guards the
            // cast.
            if (clazz.isAnnotationPresent(HandyListener.class) && Listener.class.isAssignableFrom(clazz)) {
                Bukkit.getPluginManager().registerEvents((Listener) newInstance(clazz), PLUGIN);
            }
        }
        return this;
    }

    /**
     * 注册包 (含子包) 下的 IHandyClickEvent
     */
    public InitApi initClickEvent(String basePackage) {
        for (Class<?> clazz : loadClasses(basePackage, Collections.emptyList())) {
            // Handlers are keyed by guiType(), so two handlers with the same type leave only the
            // later one.
            if (IHandyClickEvent.class.isAssignableFrom(clazz) && !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
                IHandyClickEvent event = (IHandyClickEvent) newInstance(clazz);
                CLICK_MAP.put(event.guiType(), event);
            }
        }
        return this;
    }

    /**
     * bStats 统计 (其 config 可关闭)
     */
    public InitApi addMetrics(int pluginId) {
        metrics = new Metrics(PLUGIN, pluginId);
        return this;
    }

    /**
     * 控制台版本检查 (config versionUrl)
     */
    public InitApi checkVersion() {
        HandyHttpUtil.checkVersion(Bukkit.getConsoleSender());
        return this;
    }

    /**
     * 插件停用: 取消任务, 关闭统计, 清除注册信息
     */
    public static void disable() {
        HandySchedulerUtil.cancelTask();
        if (metrics != null) {
            metrics.shutdown();
            metrics = null;
        }
        COMMAND_MAP.clear();
        TAB_MAP.clear();
        CLICK_MAP.clear();
        // PLUGIN is kept. Since INSTANCE is now null, the next getInstance call builds a new
        // instance and registers the internal listener again.
        INSTANCE = null;
    }

    private static void setExecutor(String name, CommandHandler handler) {
        // PLUGIN.getCommand returns null for a name missing from plugin.yml. In that case nothing
        // is attached and only a console message is sent.
        PluginCommand command = PLUGIN.getCommand(name);
        if (command == null) {
            MessageUtil.sendConsoleMessage("&cplugin.yml 未声明命令: " + name);
            return;
        }
        command.setExecutor(handler);
        command.setTabCompleter(handler);
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            // Needs an accessible no-argument constructor. Any reflective failure becomes an
            // IllegalStateException, which stops registration.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法实例化 " + clazz.getName(), e);
        }
    }

    /**
     * 加载包 (含子包) 下的类, 跳过内部类和 excluded 中的类名 (不加载)
     */
    private static List<Class<?>> loadClasses(String basePackage, List<String> excludedClassNames) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(basePackage)) {
            // Excluded entries are full class names, checked before Class.forName, so those
            // classes are never loaded or initialised.
            if (excludedClassNames.contains(name)) {
                continue;
            }
            try {
                // Passing true runs static initialisers. The plugin's own class loader is used so
                // plugin classes resolve.
                classes.add(Class.forName(name, true, PLUGIN.getClass().getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }

    /**
     * 从插件 jar (或构建时的 classes 目录) 读取包下的类名, 按名称排序
     */
    private static List<String> classNames(String basePackage) {
        String path = basePackage.replace('.', '/') + "/";
        List<String> entries = new ArrayList<>();
        try {
            // The code source is either the plugin jar or, when running from build output, a
            // classes directory. Both branches produce '/'-separated entry paths relative to that
            // root.
            File source = new File(PLUGIN.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                Path root = source.toPath();
                Path dir = root.resolve(path);
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> walk = Files.walk(dir)) {
                        // Paths are relativised to the root and separators normalised so they
                        // match jar entry names, e.g. 'a/b/Foo.class'.
                        entries = walk.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
                    }
                }
            } else {
                try (JarFile jar = new JarFile(source)) {
                    Enumeration<JarEntry> jarEntries = jar.entries();
                    while (jarEntries.hasMoreElements()) {
                        entries.add(jarEntries.nextElement().getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("无法扫描包 " + basePackage, e);
        }
        // Keeps entries under the package prefix, including subpackages, and drops names
        // containing '$'. It then turns e.g. 'a/b/Foo.class' into 'a.b.Foo'. Sorting makes
        // registration order stable.
        return entries.stream()
                .filter(e -> e.startsWith(path) && e.endsWith(".class") && !e.contains("$"))
                .map(e -> e.substring(0, e.length() - ".class".length()).replace('/', '.'))
                .sorted().collect(Collectors.toList());
    }

    private static boolean hasPermission(CommandSender sender, IHandyCommandEvent event) {
        // A null permission lets any sender use the command.
        return event.permission() == null || sender.hasPermission(event.permission());
    }

    /**
     * 命令分发; subCommand 非空时为独立命令, args 前补上子命令名
     */
    private static class CommandHandler implements CommandExecutor, TabCompleter {
        /**
         * Null for the root command; otherwise the subcommand name inserted as args[0].
         */
        private final String subCommand;

        CommandHandler(String subCommand) {
            this.subCommand = subCommand;
        }

        private String[] fullArgs(String[] args) {
            if (subCommand == null) {
                return args;
            }
            // For example, a standalone command with args ['mobs'] and subCommand 'reload' becomes
            // ['reload', 'mobs'].
            String[] full = new String[args.length + 1];
            full[0] = subCommand;
            System.arraycopy(args, 0, full, 1, args.length);
            return full;
        }

        @Override
        public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, @NotNull String[] args) {
            String[] fullArgs = fullArgs(args);
            // Lookup uses the lower-cased first argument. No arguments or an unknown name sends
            // the parameter-error message.
            IHandyCommandEvent event = fullArgs.length == 0 ? null : COMMAND_MAP.get(fullArgs[0].toLowerCase(Locale.ROOT));
            if (event == null) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                return true;
            }
            if (!hasPermission(sender, event)) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPermission"));
                return true;
            }
            // Only HandyCommandException is caught and its message sent to the sender. Any other
            // exception propagates.
            Runnable task = () -> {
                try {
                    event.onCommand(sender, cmd, label, fullArgs);
                } catch (HandyCommandException e) {
                    MessageUtil.sendMessage(sender, e.getMessage());
                }
            };
            // Async commands are handed to HandySchedulerUtil. This method still returns true at
            // once, before such a command has finished.
            if (event.isAsync()) {
                HandySchedulerUtil.runTaskAsynchronously(task);
            } else {
                task.run();
            }
            return true;
        }

        @Override
        public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String alias, @NotNull String[] args) {
            String[] fullArgs = fullArgs(args);
            // The last element is the partly typed word, used below as the filter prefix.
            String typed = fullArgs[fullArgs.length - 1].toLowerCase(Locale.ROOT);
            List<String> list;
            // At the first position, the candidates are the subcommand names the sender has
            // permission for.
            if (fullArgs.length == 1) {
                list = COMMAND_MAP.values().stream().filter(e -> hasPermission(sender, e)).map(IHandyCommandEvent::command).collect(Collectors.toList());
            } else {
                String name = fullArgs[0].toLowerCase(Locale.ROOT);
                IHandyCommandEvent event = COMMAND_MAP.get(name);
                if (event == null || !hasPermission(sender, event)) {
                    return new ArrayList<>();
                }
                // HandyTab.complete picks the source for this position. For example, ['reload',
                // 'm'] uses the first next() source, and 'm' then filters it to entries starting
                // with m.
                list = TAB_MAP.get(name).complete(fullArgs);
                if (list == null) {
                    // 由服务器补全玩家名
                    return null;
                }
            }
            // Case-insensitive prefix match against the typed word, so an empty word keeps every
            // candidate.
            return list.stream().filter(s -> s.toLowerCase(Locale.ROOT).startsWith(typed)).collect(Collectors.toList());
        }
    }

    /**
     * 内部监听: 进服触发 HandyLoginEvent; HandyInventory 内的点击按 guiType 分发
     */
    public static class InternalListener implements Listener {

        @EventHandler
        public void onJoin(PlayerJoinEvent event) {
            // Re-fires each join as a HandyLoginEvent so other listeners can react to it.
            Bukkit.getPluginManager().callEvent(new HandyLoginEvent(event.getPlayer()));
        }

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            // Only clicks in inventories held by a HandyInventory are routed; all other clicks are
            // left alone.
            InventoryHolder holder = event.getInventory().getHolder();
            if (!(holder instanceof HandyInventory)) {
                return;
            }
            HandyInventory handyInventory = (HandyInventory) holder;
            // If no handler is registered for the guiType, the click is ignored here.
            IHandyClickEvent clickEvent = CLICK_MAP.get(handyInventory.getGuiType());
            if (clickEvent != null) {
                clickEvent.rawSlotClick(handyInventory, event);
            }
        }
    }
}
