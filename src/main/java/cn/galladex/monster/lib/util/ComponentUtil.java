/*
 * Parses legacy color text into Adventure Components with one reusable serializer.
 */
package cn.galladex.monster.lib.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Adventure 组件
 */
public class ComponentUtil {

    /**
     * Uses '&' as the color character and enables hex colors, so both "&aHi" and "&#ff0000Hi"
     * parse.
     */
    private static final LegacyComponentSerializer SERIALIZER = LegacyComponentSerializer.builder()
            .character('&').hexColors().build();

    private ComponentUtil() {
    }

    /**
     * & 颜色代码 (含 &#rrggbb) 转组件
     */
    public static Component parseColor(String text) {
        return SERIALIZER.deserialize(text);
    }
}
