/*
 * Lombok bean pairing entity equipment with an equipment type, a material, and enchantment and
 * drop flags.
 */
package cn.galladex.monster.param;

import cn.galladex.monster.constants.EntityEquipmentTypeEnum;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;

/**
 * @Description 怪物参数
 */
@Getter
@Setter
public class MonsterParam {

    private EntityEquipment equipment;

    private EntityEquipmentTypeEnum equipmentTypeEnum;

    private Material material;

    /**
     * Boxed Boolean, so it stays null until set; unboxing it unset throws NullPointerException.
     */
    private Boolean isEnchantment;

    private Boolean dropChance;

}
