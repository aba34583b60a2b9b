package cn.galladex.monster.param;

import lombok.Builder;
import lombok.Data;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * @Description 实体装备参数
 */
@Data
@Builder
public class EntityEquipmentParam {

    /**
     * 材料类型
     */
    private Material material;

    /**
     * 物品
     */
    private ItemStack itemStack;

    /**
     * 是否掉落
     */
    private Boolean dropChance;

}
