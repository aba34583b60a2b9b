// Stand-in server start program: loads the plug-in jar, adds op player Steve, runs stdin lines as his commands, ticks 20/s.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.plugin.Plugin;

public final class Main {
    private Main() {
    }

    // args: [plugin jar, default target/MonsterPlus.jar] [server dir, default run]
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = StandInServer.start(new File(args.length > 1 ? args[1] : "run"));
        server.setPrint(true);
        Plugin plugin = server.loadPlugin(new File(args.length > 0 ? args[0] : "target/MonsterPlus.jar"));
        server.enablePlugin(plugin);
        StandInPlayer steve = server.addPlayer("Steve", true);
        System.out.println("Ready (" + plugin.getName() + (plugin.isEnabled() ? " enabled" : " NOT enabled") + "): type commands as Steve, 'stop' or end of input quits.");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null && !l.trim().equalsIgnoreCase("stop"); ) lines.add(l);
            } catch (Exception ignored) {
                // end of input
            }
            lines.add("stop");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String l; (l = lines.poll()) != null; ) {
                l = l.trim();
                if (l.equals("stop")) {
                    server.stop();
                    System.out.println("Stopped.");
                    return;
                }
                if (l.isEmpty()) continue;
                System.out.println("> " + l);
                try {
                    server.dispatchCommand(steve, l);
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
            server.tick(1);
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }
}
