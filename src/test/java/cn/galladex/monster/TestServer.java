package cn.galladex.monster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Test helper: a stand-in server with MonsterPlus loaded from the test class path and enabled as a server does,
 * and one op player, Steve. Each test class runs in its own JVM (surefire reuseForks=false).
 */
public final class TestServer {
    /**
     * Static so every test in a class shares one server; each class starts it once, since each
     * runs in its own JVM.
     */
    public static StandInServer server;
    public static Plugin plugin;
    public static StandInPlayer player;
    /** Where MonsterPlus is loaded from; a test may set one that can't see a hooked plug-in's classes. */
    public static ClassLoader loader = TestServer.class.getClassLoader();

    private TestServer() {
    }

    /** Starts the server; the hooked plug-ins named are registered first, then beforeEnable runs, then MonsterPlus is enabled. */
    public static void start(Consumer<StandInServer> beforeEnable, String... hooked) throws IOException {
        server = StandInServer.start(Files.createTempDirectory("monsterplus").toFile());
        for (String name : hooked) {
            server.registerPlugin(name);
        }
        beforeEnable.accept(server);
        // Loaded only after the hooked plug-ins are registered and beforeEnable has run, so files
        // and registrations made there are in place when MonsterPlus enables. Set loader before
        // calling start.
        plugin = server.loadPlugin(loader);
        server.enablePlugin(plugin);
        player = server.addPlayer("Steve", true);
    }

    public static File dataFile(String path) {
        return new File(plugin.getDataFolder(), path);
    }

    /** Runs a command line as the player and returns what the player was told meanwhile. */
    public static List<String> run(String line) {
        // The message count is taken before dispatch so that only this command's replies are
        // returned. The sublist is copied so that later messages do not show through it.
        int from = player.getMessages().size();
        server.dispatchCommand(player, line);
        return new ArrayList<>(player.getMessages().subList(from, player.getMessages().size()));
    }
}
