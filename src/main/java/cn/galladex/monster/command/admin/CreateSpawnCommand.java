/*
 * Handles the createSpawn command, which saves a new spawn point at the player's position for a
 * configured mob id. The mob id is checked against the mob map and its entity type against
 * MonsterTypeEnum. The point is then written as a new key in a per-type YAML file under spawns/,
 * using defaults or a fast-spawn preset. On 1.18 and later an optional remark is stored as a YAML
 * comment above the key, and config is reloaded.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.constants.VersionCheckEnum;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.core.YmlUtil;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.HandyConfigUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.param.SpawnPointParam;
import cn.galladex.monster.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * CreateSpawn 创建刷怪点
 *
 */
public class CreateSpawnCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "createSpawn";
    }

    @Override
    public String permission() {
        return "monsterPlus.createSpawn";
    }

    @Override
    public void tab(HandyTab tab) {
        // Tab completion order: mob ids, then fast-spawn preset names, then a remark hint.
        tab.next(context -> new ArrayList<>(MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.keySet()))
                .next(MonsterPlusConstants.FAST_SPAWN_LIST)
                .next("备注");
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // 参数校验
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        // 玩家才能执行
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        // args[1] is the mob id; the length check above ensures it exists.
        String mobId = args[1].trim();
        MonsterMobParam monsterMobParam = MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.get(mobId);
        if (monsterMobParam == null) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("typeFailureMsg").replace("${type}", mobId));
            return;
        }
        // 判断刷怪的怪物类型
        Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(monsterMobParam.getEntityType());
        // A mob whose entity type has no MonsterTypeEnum entry is rejected, because the enum
        // supplies both the file name and the display text.
        if (!monsterTypeEnumOptional.isPresent()) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("typeFailureMsg").replace("${type}", monsterMobParam.getEntityType()));
            return;
        }
        MonsterTypeEnum monsterTypeEnum = monsterTypeEnumOptional.get();
        Location location = player.getLocation();
        // The same millisecond value back-dates the last spawn time and makes the YAML key unique.
        long time = System.currentTimeMillis();
        String worldName = Objects.requireNonNull(location.getWorld()).getName();
        SpawnPointParam spawnPointParam = new SpawnPointParam();
        spawnPointParam.setEnable(true);
        spawnPointParam.setTime(60);
        // The default point is back-dated by exactly one 60-second interval, matching setTime(60).
        spawnPointParam.setLastSpawnTime(time - 60000L);
        spawnPointParam.setNumber(1);
        spawnPointParam.setMaxNumber(1);
        spawnPointParam.setLevel("1,30");
        spawnPointParam.setWorld(worldName);
        spawnPointParam.setX(location.getX());
        spawnPointParam.setY(location.getY());
        spawnPointParam.setZ(location.getZ());
        spawnPointParam.setHdTip(false);
        spawnPointParam.setMobId(mobId);
        // args[2] names a section of FAST_SPAWN_CONFIG; missing entries fall back to 60, 1, 1 and
        // level "1,10", which differs from the "1,30" default used without a preset.
        if (args.length > 2) {
            String key = args[2];
            int fastTime = ConfigUtil.FAST_SPAWN_CONFIG.getInt(key + ".time", 60);
            int fastNumber = ConfigUtil.FAST_SPAWN_CONFIG.getInt(key + ".number", 1);
            int fastMaxNumber = ConfigUtil.FAST_SPAWN_CONFIG.getInt(key + ".maxNumber", 1);
            String fastLevel = ConfigUtil.FAST_SPAWN_CONFIG.getString(key + ".level", "1,10");
            spawnPointParam.setTime(fastTime);
            // The multiplication is done as long, so large times cannot overflow int; a preset
            // time of 30 gives lastSpawnTime = time - 30000.
            spawnPointParam.setLastSpawnTime(time - fastTime * 1000L);
            spawnPointParam.setNumber(fastNumber);
            spawnPointParam.setMaxNumber(fastMaxNumber);
            spawnPointParam.setLevel(fastLevel);

        }
        // Entries are grouped by monster type, for example a type "ZOMBIE" is written to
        // spawns/zombie_spawn.yml.
        String name = monsterTypeEnum.getType().toLowerCase();
        String fileName = "spawns/" + name + "_spawn.yml";
        // For mob id "wolf" at time 123456 the key is "wolf_123456", so repeated commands add
        // entries instead of overwriting.
        String key = mobId + "_" + time;
        YmlUtil.beanToYml(spawnPointParam, fileName, key);
        // All words from index 3 onward form the remark, e.g. args [createSpawn, wolf, fast, near,
        // gate] give "near gate"; with fewer than four arguments it is empty.
        String remark = getArg(args, 3).map(i -> String.join(" ", Arrays.copyOfRange(args, 3, args.length)).trim()).orElse("");
        // 备注不为空且是1.18以上版本 使用注释功能
        if (StrUtil.isNotEmpty(remark) && BaseConstants.VERSION_ID >= VersionCheckEnum.V_1_18.getVersionId()) {
            // The file just written by beanToYml is loaded again so the comment can be attached to
            // the new key.
            FileConfiguration fileConfiguration = HandyConfigUtil.load(fileName);
            if (fileConfiguration != null) {
                fileConfiguration.setComments(key, Collections.singletonList(remark));
                // setPath is given the file name, so the configuration carrying the comment is
                // written back under this key.
                HandyConfigUtil.setPath(fileConfiguration, key + ".mobId", mobId, fileName);
            }
        }
        // 发送消息
        Map<String, String> replaceMap = MapUtil.of("${monster}", monsterTypeEnum.getDesc(), "${fileName}", fileName);
        String createSpawnMsg = BaseUtil.getLangMsg("createSpawnMsg", replaceMap);
        MessageUtil.sendMessage(sender, createSpawnMsg);
        // Config is re-initialised after the write so the new spawn point is loaded.
        ConfigUtil.init();
    }
}
