/*
 * Blocks players from dropping this plugin's items unless they have turned dropping on. When the
 * isDropItem config is true and the dropped stack is recognised as a plugin item, the player's
 * entry in the shared per-UUID drop map decides the outcome. A missing or false entry cancels the
 * drop and sends a message with a clickable part that runs the toggle-drop command.
 */
package cn.galladex.monster.listener.item;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.RgbTextUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * 禁止丢物品
 *
 */
@HandyListener
public class PlayerDropItemEventListener implements Listener {

    @EventHandler
    public void onEvent(PlayerDropItemEvent event) {
        if (event.isCancelled()) {
            return;
        }
        boolean isDropItem = BaseConstants.CONFIG.getBoolean("isDropItem");
        if (!isDropItem) {
            return;
        }
        ItemStack item = event.getItemDrop().getItemStack();
        if (!MonsterPlusApi.isMonsterPlusItem(item)) {
            return;
        }
        Player player = event.getPlayer();
        Boolean allowDrop = MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.get(player.getUniqueId());
        // A player with no map entry counts as not allowed, so dropping is blocked by default.
        if (allowDrop == null || !allowDrop) {
            event.setCancelled(true);
            RgbTextUtil rgbTextUtil = RgbTextUtil.init(BaseUtil.getLangMsg("dropTip"));
            rgbTextUtil.addExtra(RgbTextUtil.init(BaseUtil.getLangMsg("dropClickTip")).addClickCommand(MonsterPlusConstants.TOGGLE_DROP_COMMAND));
            rgbTextUtil.send(player);
        }
    }

}
