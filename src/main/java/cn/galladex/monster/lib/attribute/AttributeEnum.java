/*
 * Maps the buffType configuration value to the attribute plugin that handles it, and keeps that
 * plugin's registered name for enabled checks.
 */
package cn.galladex.monster.lib.attribute;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 属性插件 (配置 buffType)
 */
@Getter
@AllArgsConstructor
public enum AttributeEnum {
    ATTRIBUTE_PLUS("attribute_plus", "AttributePlus"),
    SX_ATTRIBUTE("sx_attribute", "SX-Attribute"),
    ATTRIBUTE_SYSTEM("AttributeSystem", "AttributeSystem"),
    MYTHIC_LIB("MythicLib", "MythicLib"),
    SAGA_LORE_STATS("SagaLoreStats", "SagaLoreStats");

    /**
     * buffType 配置值
     */
    private final String type;
    /**
     * 插件名
     */
    private final String pluginName;

    /**
     * @param type buffType
     * @return 对应插件, 未知为 null
     */
    public static AttributeEnum getEnum(String type) {
        for (AttributeEnum attributeEnum : values()) {
            // The match ignores case, so 'mythiclib' and 'MythicLib' both select MYTHIC_LIB. An
            // unmatched or null type returns null.
            if (attributeEnum.type.equalsIgnoreCase(type)) {
                return attributeEnum;
            }
        }
        return null;
    }
}
