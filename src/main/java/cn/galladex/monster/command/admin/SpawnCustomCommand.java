/*
 * Spawns a custom mob defined in MonsterPlusConstants.MONSTER_MOB_PARAM_MAP by its id at the
 * player's position. The id's MonsterMobParam gives an entity type, which must map to a
 * MonsterTypeEnum. Then a positive count, default 1, decides how many are spawned through
 * MonsterPlusUtil.spawnEntity with that param. The confirmation names the mob by its configured
 * display name.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * spawn 自定义命令
 *
 */
public class SpawnCustomCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "spawnCustom";
    }

    @Override
    public String permission() {
        return "monsterPlus.spawnCustom";
    }

    @Override
    public void tab(HandyTab tab) {
        // Suggestions are rebuilt from the map's current keys on each completion, so newly loaded
        // mob ids appear without re-registering the tab.
        tab.next((context) -> new ArrayList<>(MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.keySet())).nextLang("tabHelp.spawn");
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // 怪物类型
        String mobId = args[1];
        MonsterMobParam monsterMobParam = MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.get(mobId);
        // An unknown id is echoed back in typeFailureMsg and nothing spawns.
        if (monsterMobParam == null) {
            // 不支持的怪物类型
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("typeFailureMsg").replace("${type}", mobId));
            return;
        }
        Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(monsterMobParam.getEntityType());
        // An id can exist while its configured entity type has no MonsterTypeEnum match; in that
        // case the entity type string, not the id, is reported.
        if (!monsterTypeEnumOptional.isPresent()) {
            // 不支持的怪物类型
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("typeFailureMsg").replace("${type}", monsterMobParam.getEntityType()));
            return;
        }
        MonsterTypeEnum monsterTypeEnum = monsterTypeEnumOptional.get();
        // 生成数量
        int number = getArg(args, 2)
                .map(s -> AssertUtil.isPositiveToInt(s, BaseUtil.getLangMsg("amountFailureMsg")))
                .orElse(1);

        // 生成实体
        for (int i = 0; i < number; i++) {
            // The count comes from args[2] through isPositiveToInt, or 1 when absent, so
            // "spawnCustom <id> 3" spawns three, all at the player's location read on each pass.
            MonsterPlusUtil.spawnEntity(player.getLocation(), monsterTypeEnum, -1, monsterMobParam, null);
        }
        // 生成消息
        Map<String, String> replaceMap = MapUtil.of("${monster}", monsterMobParam.getDisplayName(), "${number}", String.valueOf(number));
        String spawnMsg = BaseUtil.getLangMsg("spawnMsg", replaceMap);
        // The message goes to the player, who is always the sender here because of the check
        // above.
        MessageUtil.sendMessage(player, spawnMsg);
    }
}
