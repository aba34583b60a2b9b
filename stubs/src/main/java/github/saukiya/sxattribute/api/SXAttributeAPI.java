// Stand-in for SX-Attribute (github.saukiya.sxattribute.api.SXAttributeAPI): records the attribute lines applied to each entity, by source.
package github.saukiya.sxattribute.api;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import standin.AttributeLines;

public final class SXAttributeAPI {
    private static final AttributeLines LINES = new AttributeLines();

    private SXAttributeAPI() {
    }

    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        LINES.add(entity, source, lines);
    }
}
