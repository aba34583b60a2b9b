/*
 * Flips the sending player's per-UUID drop flag in MonsterPlusConstants.PLAYER_DROP_ITEM_MAP and
 * tells them whether drops are now on or off. It returns no permission node and reports itself as
 * async.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyCommand;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 切换玩家从怪物掉落物品功能
 *
 */
@HandyCommand(name = "toggleDrop")
public class ToggleDropCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "toggleDrop";
    }

    @Override
    public String permission() {
        return null;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // 切换状态
        Boolean currentState = MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.get(player.getUniqueId());
        // A missing entry counts as off, so the first use turns the flag on; true becomes false,
        // and false or absent becomes true.
        boolean newState = !(currentState != null && currentState);
        MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.put(player.getUniqueId(), newState);
        // 发送消息
        String messageKey = newState ? "dropToggleOn" : "dropToggleOff";
        MessageUtil.sendMessage(player, BaseUtil.getLangMsg(messageKey));
    }

}
