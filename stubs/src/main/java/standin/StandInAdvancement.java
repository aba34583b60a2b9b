// Stand-in for the server's advancements (behind org.bukkit.advancement.*): criteria from the loaded JSON, progress per player.
package standin;

import java.util.*;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

public class StandInAdvancement implements Advancement {
    private final List<String> criteria;

    StandInAdvancement(Collection<String> criteria) { this.criteria = new ArrayList<>(criteria); }

    public static class Progress implements AdvancementProgress {
        private final StandInAdvancement advancement;
        private final Set<String> awarded = new LinkedHashSet<>();

        Progress(StandInAdvancement advancement) { this.advancement = advancement; }

        @Override
        public boolean isDone() { return awarded.containsAll(advancement.criteria); }

        @Override
        public boolean awardCriteria(String c) {
            return advancement.criteria.contains(c) && awarded.add(c);
        }

        @Override
        public boolean revokeCriteria(String c) { return awarded.remove(c); }
    }
}
