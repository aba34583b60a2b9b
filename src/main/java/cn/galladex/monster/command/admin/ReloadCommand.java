/*
 * Handles the reload subcommand: with no target it reinitialises all configuration through
 * ConfigUtil.init. With a target it reloads only the named section (mobs, spawns, item or
 * drawings) and sends the matching language message to the sender. The tab list offers the same
 * four constants the switch matches, so the two must change together.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.util.ConfigUtil;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 重载配置
 */
public class ReloadCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "reload";
    }

    @Override
    public String permission() {
        return "monsterPlus.reload";
    }

    @Override
    public void tab(HandyTab tab) {
        tab.next(Arrays.asList(MonsterPlusConstants.RELOAD_MOBS, MonsterPlusConstants.RELOAD_SPAWNS, MonsterPlusConstants.RELOAD_ITEM, MonsterPlusConstants.RELOAD_DRAWINGS));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // 无参数重载全部
        if (args.length < 2) {
            // Fewer than two args means only the subcommand name was given, e.g. args ['reload'],
            // so everything is reloaded.
            ConfigUtil.init();
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reloadMsg"));
            return;
        }
        // args[0] is the subcommand name, so args[1] is the target. It is lower-cased before
        // matching, so a case only matches if its constant is itself lower case.
        switch (args[1].toLowerCase()) {
            case MonsterPlusConstants.RELOAD_MOBS:
                ConfigUtil.reloadMobs();
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reloadMobsMsg"));
                break;
            case MonsterPlusConstants.RELOAD_SPAWNS:
                ConfigUtil.reloadSpawns();
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reloadSpawnsMsg"));
                break;
            case MonsterPlusConstants.RELOAD_ITEM:
                ConfigUtil.reloadItem();
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reloadItemMsg"));
                break;
            case MonsterPlusConstants.RELOAD_DRAWINGS:
                ConfigUtil.reloadDrawings();
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reloadDrawingsMsg"));
                break;
            // An unknown target reloads nothing and only sends the parameter-error message.
            default:
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
        }
    }

}
