// Stand-in for SagaLoreStats (sagalorestats.api.SagaLoreStatsAPI): records the attribute lines applied to each entity, by source.
package sagalorestats.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;

public final class SagaLoreStatsAPI {
    private static final Map<UUID, Map<String, List<String>>> ATTRIBUTES = new ConcurrentHashMap<>();

    private SagaLoreStatsAPI() {
    }

    /** Gives the entity these attribute lines under that source (replacing that source's earlier lines). */
    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        ATTRIBUTES.computeIfAbsent(entity.getUniqueId(), k -> new ConcurrentHashMap<>()).put(source, new ArrayList<>(lines));
    }

    /** @return the lines the entity holds from that source (empty if none) */
    public static List<String> getAttribute(LivingEntity entity, String source) {
        return ATTRIBUTES.getOrDefault(entity.getUniqueId(), Map.of()).getOrDefault(source, List.of());
    }
}
