/*
 * Lists the external plugins that can be hooked, pairing each constant with the plugin's
 * registered name, which Lombok exposes through getName().
 */
package cn.galladex.monster.lib.constants;

import lombok.Getter;

/**
 * 可挂钩的插件
 */
@Getter
public enum HookPluginEnum {
    ATTRIBUTE_PLUS("AttributePlus"),
    PLAYER_INTENSIFY("PlayerIntensify"),
    LIBS_DISGUISES("LibsDisguises"),
    CRAFT_ENGINE("CraftEngine"),
    ITEMS_ADDER("ItemsAdder"),
    MY_PET("MyPet"),
    ;

    /**
     * 插件名
     */
    private final String name;

    HookPluginEnum(String name) {
        this.name = name;
    }
}
