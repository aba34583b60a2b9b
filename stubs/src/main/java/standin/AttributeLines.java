// Stand-in helper for the five attribute plug-in stand-ins: the attribute lines applied to each entity, by source.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.entity.LivingEntity;

public final class AttributeLines {
    private final Map<UUID, Map<String, List<String>>> lines = new ConcurrentHashMap<>();

    /** Gives the entity these lines under that source (replacing that source's earlier lines). */
    public void add(LivingEntity entity, String source, List<String> l) {
        lines.computeIfAbsent(entity.getUniqueId(), k -> new ConcurrentHashMap<>()).put(source, new ArrayList<>(l));
    }

    /** @return the lines the entity holds from that source (empty if none) */
    public List<String> get(LivingEntity entity, String source) {
        return lines.getOrDefault(entity.getUniqueId(), Map.of()).getOrDefault(source, List.of());
    }
}
