// Stand-in for AttributePlus (org.serverct.ersha.jd.AttributeAPI): records the attribute lines applied to each entity, by source.
package org.serverct.ersha.jd;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import standin.AttributeLines;

public final class AttributeAPI {
    private static final AttributeLines LINES = new AttributeLines();

    private AttributeAPI() {
    }

    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        LINES.add(entity, source, lines);
    }

    public static List<String> getAttribute(LivingEntity entity, String source) {
        return LINES.get(entity, source);
    }
}
