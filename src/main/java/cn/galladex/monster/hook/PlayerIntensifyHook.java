package cn.galladex.monster.hook;

import cn.galladex.monster.MonsterPlus;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import playerintensify.api.PlayerIntensifyApi;

/**
 * PlayerIntensify 物品, 未装载或无此物品时为 AIR
 */
public class PlayerIntensifyHook {

    private PlayerIntensifyHook() {
    }

    /**
     * @param type 物品类型
     * @return 物品
     */
    public static ItemStack getItem(String type) {
        if (!MonsterPlus.USE_PLAYER_INTENSIFY) {
            return new ItemStack(Material.AIR);
        }
        return orAir(PlayerIntensifyApi.getItem(type));
    }

    /**
     * @param level         强化等级
     * @param intensifyCard 强化卡
     * @return 强化卡物品
     */
    public static ItemStack giveIntensifyCard(Integer level, String intensifyCard) {
        if (!MonsterPlus.USE_PLAYER_INTENSIFY) {
            return new ItemStack(Material.AIR);
        }
        return orAir(PlayerIntensifyApi.getIntensifyCard(level, intensifyCard));
    }

    private static ItemStack orAir(ItemStack itemStack) {
        return itemStack == null ? new ItemStack(Material.AIR) : itemStack;
    }
}
