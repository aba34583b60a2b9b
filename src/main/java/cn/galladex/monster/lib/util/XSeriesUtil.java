/*
 * Wraps LegacyUtil's null-returning entity lookup in an Optional, so callers get empty for null or
 * unknown names instead of null.
 */
package cn.galladex.monster.lib.util;

import org.bukkit.entity.EntityType;

import java.util.Optional;

/**
 * 跨版本实体类型
 */
public class XSeriesUtil {

    private XSeriesUtil() {
    }

    /**
     * 按名称获取实体类型 (大小写不限)
     *
     * @return 未知或为 null 时为空
     */
    public static Optional<EntityType> getEntityType(String name) {
        return Optional.ofNullable(LegacyUtil.getEntityTypeByName(name));
    }
}
