/*
 * Handles the drawings command, which gives a configured drawing item to the sender or to a named
 * player. args[1] is a drawing id in "file_key" form, args[2] an optional amount and args[3] an
 * optional player name. The id is checked against DRAWINGS_LIST and split into file name and key
 * for MonsterPlusItemUtil.spawnDrawings. The built stack is then added to the target's inventory.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.util.MonsterPlusItemUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 发放图纸
 *
 */
public class DrawingsCommand implements IHandyCommandEvent {
    @Override
    public String command() {
        return "drawings";
    }

    @Override
    public String permission() {
        return "monsterPlus.drawings";
    }

    @Override
    public void tab(HandyTab tab) {
        tab.next(MonsterPlusConstants.DRAWINGS_LIST).nextLang("tabHelp.spawn").nextNull();
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // 参数校验
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        Player player;
        // With a target name the sender can be the console; without one the sender must be a
        // player.
        if (args.length > 3) {
            player = MonsterPlusUtil.getPlayer(sender, args[3]);
            if (player == null) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
                return;
            }
        } else {
            // 玩家才能执行
            player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        }
        // Unknown ids are reported to the target player, not to the sender.
        if (!MonsterPlusConstants.DRAWINGS_LIST.contains(args[1])) {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("drawingsNo", "").replace("${name}", args[1]));
            return;
        }
        // "weapon_sword" gives file "weapon" and key "sword"; any pieces after the second
        // underscore are ignored.
        String[] str = args[1].split("_");
        String fileName = str[0];
        String key = str[1];
        ItemStack itemStack = MonsterPlusItemUtil.spawnDrawings(fileName, key);
        Integer number = 1;
        if (args.length > 2) {
            // A non-numeric amount stops the command with the amount failure message; without
            // args[2] one item is given.
            number = AssertUtil.isNumericToInt(args[2], BaseUtil.getLangMsg("amountFailureMsg"));
        }
        // 发放物品
        ItemStackUtil.addItem(player, itemStack, number);
        String displayName = ItemStackUtil.getItemMeta(itemStack).getDisplayName();
        // The confirmation uses the built item's display name and goes to the receiving player.
        MessageUtil.sendMessage(player, BaseUtil.getLangMsg("drawingsMsg", "").replace("${name}", displayName));
    }
}
