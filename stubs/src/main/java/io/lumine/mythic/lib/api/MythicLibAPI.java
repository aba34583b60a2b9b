// Stand-in for MythicLib (io.lumine.mythic.lib.api.MythicLibAPI): records the attribute lines applied to each entity, by source.
package io.lumine.mythic.lib.api;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import standin.AttributeLines;

public final class MythicLibAPI {
    private static final AttributeLines LINES = new AttributeLines();

    private MythicLibAPI() {
    }

    public static void addAttribute(LivingEntity entity, String source, List<String> lines) {
        LINES.add(entity, source, lines);
    }
}
