// Stand-in for the Bukkit API (org.bukkit.scoreboard.Scoreboard): teams only.
package org.bukkit.scoreboard;

public interface Scoreboard {
    Team registerNewTeam(String name);

    Team getTeam(String teamName);
}
