/*
 * Hooks two player lifecycle events: the plugin's login event triggers a version check for that
 * player, and quitting removes the player's entry from the shared drop-item map.
 */
package cn.galladex.monster.listener;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.internal.HandyLoginEvent;
import cn.galladex.monster.lib.util.HandyHttpUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * 自定义事件监听
 *
 */
@HandyListener
public class HandyLoginEventListener implements Listener {

    /**
     * 玩家初始化时
     *
     * @param event 事件
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEvent(HandyLoginEvent event) {
        HandyHttpUtil.checkVersion(event.getPlayer());
    }

    /**
     * 清除缓存
     *
     * @param event 事件
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The map is keyed by player UUID, so removing on quit stops entries staying behind for
        // players who have left; removing an absent key does nothing.
        MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.remove(event.getPlayer().getUniqueId());
    }
}
