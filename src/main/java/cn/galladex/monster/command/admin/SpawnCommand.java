/*
 * Spawns one or more monsters of a built-in MonsterTypeEnum type at the player's position. It
 * needs a type argument and a player sender, resolves the type, takes an optional count that
 * defaults to 1, and spawns that many before sending spawnMsg with the type's description and the
 * count.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.HashMap;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * spawn命令
 *
 */
public class SpawnCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "spawn";
    }

    @Override
    public String permission() {
        return "monsterPlus.spawn";
    }

    @Override
    public void tab(HandyTab tab) {
        // The first argument suggests living entity types from LegacyUtil; the second shows the
        // language hint for the count.
        tab.next(LegacyUtil.getEntityTypeAliveList()).nextLang("tabHelp.spawn");
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // 怪物类型
        Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(args[1]);
        // A type name with no MonsterTypeEnum match is echoed back in typeFailureMsg and nothing
        // spawns.
        if (!monsterTypeEnumOptional.isPresent()) {
            // 不支持的怪物类型
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("typeFailureMsg").replace("${type}", args[1]));
            return;
        }
        MonsterTypeEnum monsterTypeEnum = monsterTypeEnumOptional.get();
        // 生成数量
        Integer number = 1;
        if (args.length > 2) {
            // The count comes from args[2] when present and must parse as an integer, otherwise
            // amountFailureMsg is raised.
            number = AssertUtil.isNumericToInt(args[2], BaseUtil.getLangMsg("amountFailureMsg"));
        }
        // 生成实体
        for (int i = 0; i < number; i++) {
            // The location is read on each pass, so with count 3 three monsters spawn at the
            // player's current position.
            MonsterPlusUtil.spawnEntity(player.getLocation(), monsterTypeEnum);
        }
        // 生成消息
        HashMap<String, String> map = MapUtil.of("${monster}", monsterTypeEnum.getDesc(), "${number}", String.valueOf(number));
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("spawnMsg", map));
    }
}
