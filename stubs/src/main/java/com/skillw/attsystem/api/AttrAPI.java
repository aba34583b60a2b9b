// Stand-in for AttributeSystem (com.skillw.attsystem.api.AttrAPI): records the attribute lines applied to each entity, by source.
package com.skillw.attsystem.api;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import standin.AttributeLines;

public final class AttrAPI {
    private static final AttributeLines LINES = new AttributeLines();

    private AttrAPI() {
    }

    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        LINES.add(entity, source, lines);
    }
}
