// Stand-in for SagaLoreStats (sagalorestats.api.SagaLoreStatsAPI): records the attribute lines applied to each entity, by source.
package sagalorestats.api;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import standin.AttributeLines;

public final class SagaLoreStatsAPI {
    private static final AttributeLines LINES = new AttributeLines();

    private SagaLoreStatsAPI() {
    }

    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        LINES.add(entity, source, lines);
    }
}
