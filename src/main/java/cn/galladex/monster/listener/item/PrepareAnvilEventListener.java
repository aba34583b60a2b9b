/*
 * While the isAnvil config is true, this empties the anvil result slot whenever the item the anvil
 * would produce is recognised as a plugin item, so no such item can be taken out of the anvil.
 */
package cn.galladex.monster.listener.item;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;

/**
 * 禁止铁砧
 *
 */
@HandyListener
public class PrepareAnvilEventListener implements Listener {

    @EventHandler
    public void onEvent(PrepareAnvilEvent event) {
        boolean isAnvil = BaseConstants.CONFIG.getBoolean("isAnvil");
        if (!isAnvil) {
            return;
        }
        ItemStack result = event.getResult();
        // A null result means the anvil has nothing to produce yet, and the plugin-item check is
        // skipped.
        if (result == null) {
            return;
        }
        if (!MonsterPlusApi.isMonsterPlusItem(result)) {
            return;
        }
        event.setResult(new ItemStack(Material.AIR));
    }

}
