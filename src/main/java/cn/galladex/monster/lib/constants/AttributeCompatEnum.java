/*
 * Names vanilla attributes the way configuration writes them and maps each one to a Bukkit
 * Attribute constant name, which is resolved when needed. Most constants build that name by
 * prefixing GENERIC_, e.g. MAX_HEALTH becomes GENERIC_MAX_HEALTH. Two constants give an explicit
 * name instead.
 */
package cn.galladex.monster.lib.constants;

import java.util.Locale;

import org.bukkit.attribute.Attribute;

/**
 * 原版属性, 配置中按名称 (忽略大小写) 引用, 如 max_health
 */
public enum AttributeCompatEnum {
    MAX_HEALTH,
    FOLLOW_RANGE,
    KNOCKBACK_RESISTANCE,
    MOVEMENT_SPEED,
    FLYING_SPEED,
    ATTACK_DAMAGE,
    ATTACK_KNOCKBACK,
    ATTACK_SPEED,
    ARMOR,
    ARMOR_TOUGHNESS,
    LUCK,
    JUMP_STRENGTH("HORSE_JUMP_STRENGTH"),
    SPAWN_REINFORCEMENTS("ZOMBIE_SPAWN_REINFORCEMENTS"),
    ;

    /**
     * Bukkit 1.20 的 Attribute 常量名
     */
    private final String bukkitName;

    AttributeCompatEnum() {
        this.bukkitName = "GENERIC_" + name();
    }

    AttributeCompatEnum(String bukkitName) {
        this.bukkitName = bukkitName;
    }

    /**
     * 按名称获取, 未知名称抛出 IllegalArgumentException
     */
    public static AttributeCompatEnum getByName(String name) {
        // Trims and upper-cases the name, so ' max_health' finds MAX_HEALTH. A null name throws
        // NullPointerException.
        return valueOf(name.trim().toUpperCase(Locale.ROOT));
    }

    /**
     * 当前服务端的属性
     */
    public Attribute resolve() {
        // The constant is looked up by the stored name on each call, so a name the server lacks
        // fails here rather than when the enum loads.
        return Attribute.valueOf(bukkitName);
    }
}
