// Stand-in for the Bukkit API (org.bukkit.scoreboard.ScoreboardManager).
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
