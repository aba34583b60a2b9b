// Stand-in for the Bukkit API (org.bukkit.scoreboard.Team).
package org.bukkit.scoreboard;

public interface Team {

    void setAllowFriendlyFire(boolean enabled);

    void setCanSeeFriendlyInvisibles(boolean enabled);

    void addEntry(String entry);

    boolean hasEntry(String entry);
}
