// Stand-in for the Bukkit API (org.bukkit.advancement.AdvancementProgress): a player's awarded criteria.
package org.bukkit.advancement;

public interface AdvancementProgress {
    boolean isDone();

    boolean awardCriteria(String criteria);

    boolean revokeCriteria(String criteria);
}
