/*
 * Runs the plug-in against a local HTTP server whose reply body is the request path without its
 * leading slash, so the URL itself sets the version the plug-in reads. The first test checks that
 * the update notice reaches the console and op players but not a plain player. It then checks that
 * an older version, an empty URL, and a URL whose server has stopped each tell a new op nothing.
 * The second test checks that the bStats config file is written with metrics disabled.
 */
package cn.galladex.monster.hook;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The update check against a local HTTP server, and bStats metrics. */
class UpdateMetricsTest {

    static boolean told(StandInPlayer p) {
        return p.getMessages().stream().anyMatch(m -> m.contains("发现新版本"));
    }

    /**
     * Rewrites the versionUrl line of the data folder's config.yml by regex and reloads, so only
     * players who join afterward see the result of that URL.
     */
    static void setUrl(String url) throws Exception {
        File config = TestServer.dataFile("config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("versionUrl: .*", "versionUrl: '" + url + "'"));
        TestServer.run("monsterplus reload");
    }

    @Test
    void newerVersionIsToldToConsoleAndOpsOnly() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // For example, a request for /1.0.1 is answered with 1.0.1.
            byte[] body = ex.getRequestURI().getPath().substring(1).getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        TestServer.start(s -> HookTest.config(s, "versionUrl: ''", "versionUrl: '" + url + "1.0.1'"));
        TestServer.server.tick(2);
        assertTrue(TestServer.server.getConsoleMessages().stream().anyMatch(m -> m.contains("发现新版本") && m.contains("1.0.1")));
        assertTrue(told(TestServer.player));
        // A plain player who joins later must not get the notice.
        StandInPlayer plain = TestServer.server.addPlayer("Alex", false);
        TestServer.server.tick(2);
        assertFalse(told(plain));
        int i = 0;
        // The server is stopped on the empty entry and never restarted, so the last 1.0.1 URL
        // cannot be reached and must also tell nothing.
        for (String other : new String[]{url + "1.0.0", "", url + "1.0.1"}) {
            if (other.isEmpty()) {
                http.stop(0);
            }
            setUrl(other);
            // A fresh op is added each round because told searches a player's whole message
            // history.
            StandInPlayer op = TestServer.server.addPlayer("Op" + i++, true);
            TestServer.server.tick(2);
            assertFalse(told(op), other);
        }
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
    }

    @Test
    void metricsStartAndKeepBStatsConfigOff() throws Exception {
        TestServer.start(s -> { });
        YamlConfiguration bStats = YamlConfiguration.loadConfiguration(new File(TestServer.server.getPluginsFolder(), "bStats/config.yml"));
        // The default of true means a missing enabled key also fails the check.
        assertFalse(bStats.getBoolean("enabled", true));
        assertNotNull(bStats.getString("serverUuid"));
    }
}
