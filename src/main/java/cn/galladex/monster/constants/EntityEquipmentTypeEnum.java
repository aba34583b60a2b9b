/*
 * Lists the armour slots and weapon kinds a monster can be given, each with a display name looked
 * up in the language file on every call.
 */
package cn.galladex.monster.constants;

import cn.galladex.monster.lib.util.BaseUtil;

/**
 * 装备类型
 */
public enum EntityEquipmentTypeEnum {

    BOOTS,
    CHEST_PLATE,
    HELMET,
    LEGGINGS,
    ITEM_IN_MAIN_HAND_SWORD,
    ITEM_IN_MAIN_HAND_BOW,
    ITEM_IN_MAIN_HAND_AXE,
    ITEM_IN_MAIN_HAND_TRIDENT;

    /**
     * 装备名称, 每次从语言文件读取 equipmentType.类型
     */
    public String getName() {
        return BaseUtil.getLangMsg("equipmentType." + name());
    }

}
