// Stand-in for the Bukkit scheduler (org.bukkit.scheduler.BukkitScheduler): tasks run on tick(); async ones too, on the same thread.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    StandInScheduler(StandInServer server) { this.server = server; }

    public long getCurrentTick() { return currentTick; }

    // Delay 0 runs on the next tick, as in Bukkit; period 0 or less runs once.
    private synchronized Task add(Plugin plugin, Runnable r, long delay, long period) {
        // Bukkit throws IllegalPluginAccessException here, not IllegalStateException, so code
        // catching one of them does not catch the other.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(nextId++, plugin, r, currentTick + Math.max(1, delay), Math.max(0, period));
        tasks.add(t);
        return t;
    }

    // Advances one tick: runs every task due, in (due tick, id) order; tasks added meanwhile wait for a later tick.
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks) if (t.next <= currentTick) due.add(t);
        }
        due.sort(Comparator.comparingLong((Task t) -> t.next).thenComparingInt(t -> t.id));
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.r.run();
            } catch (Throwable e) {
                server.error("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period > 0 && !t.cancelled) t.next = currentTick + t.period;
                else tasks.remove(t);
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, 0, 0); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return add(p, r, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, delay, 0); }

    /**
     * A period of 0 runs only once in this stub, while Bukkit treats a period of 0 as 1 and
     * repeats the task every tick.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, period); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, period); }

    @Override
    public synchronized void cancelTasks(Plugin plugin) { new ArrayList<>(tasks).forEach(t -> { if (t.plugin == plugin) t.cancel(); }); }

    private class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable r;
        final long period;
        long next;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable r, long next, long period) { this.id = id; this.plugin = plugin; this.r = r; this.next = next; this.period = period; }

        @Override
        public void cancel() {
            synchronized (StandInScheduler.this) {
                cancelled = true;
                tasks.remove(this);
            }
        }
    }
}
