/*
 * Fetches items from PlayerIntensify when MonsterPlus.USE_PLAYER_INTENSIFY is set. It returns a
 * new AIR stack when the flag is off or the API gives null, so callers never receive null from
 * these methods.
 */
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

    public static ItemStack getItem(String type) {
        if (!MonsterPlus.USE_PLAYER_INTENSIFY) {
            return new ItemStack(Material.AIR);
        }
        return orAir(PlayerIntensifyApi.getItem(type));
    }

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
