// Stand-in for the Bukkit scoreboards (org.bukkit.scoreboard): the manager and the main scoreboard, teams only.
package standin;

import java.util.*;
import org.bukkit.scoreboard.*;

public class StandInScoreboard implements ScoreboardManager, Scoreboard {
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();

    @Override
    public Scoreboard getMainScoreboard() { return this; }

    @Override
    public synchronized Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        TeamImpl t = new TeamImpl();
        teams.put(name, t);
        return t;
    }

    @Override
    public synchronized Team getTeam(String name) { return teams.get(name); }

    private class TeamImpl implements Team {
        final Set<String> entries = new LinkedHashSet<>();
        boolean friendlyFire = true, seeInvisibles = true;

        /**
         * The flag is only stored and nothing here reads it; in the game, turning friendly fire
         * off stops team members from hurting each other.
         */
        @Override
        public void setAllowFriendlyFire(boolean enabled) { friendlyFire = enabled; }

        @Override
        public void setCanSeeFriendlyInvisibles(boolean enabled) { seeInvisibles = enabled; }

        // An entry is in one team at a time.
        @Override
        public void addEntry(String entry) {
            synchronized (StandInScoreboard.this) {
                for (TeamImpl t : teams.values()) t.entries.remove(entry);
                entries.add(entry);
            }
        }

        @Override
        public boolean hasEntry(String entry) { synchronized (StandInScoreboard.this) { return entries.contains(entry); } }
    }
}
