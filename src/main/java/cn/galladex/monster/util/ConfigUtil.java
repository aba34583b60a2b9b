/*
 * Loads the plugin's YAML files into static fields and turns them into lookup tables in
 * MonsterPlusConstants that other code reads. init runs the full sequence: it saves current spawn
 * cooldowns, loads single files and the mobs, spawns, item, drawings and skill directories, builds
 * the caches, restarts tasks through TaskUtil, and then writes language and config keys. Each
 * reload method repeats only its own directory's part of that path. Spawn data flows from spawn
 * YAML into SpawnPointParam. It is then joined by mobId with a MonsterMobParam, and with a loaded
 * Bukkit world, into a SpawnRuntimeParam. lastSpawnTime flows back to the same YAML through
 * setLastSpawnTime.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.constants.SkillEnum;
import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.HandyConfigUtil;
import cn.galladex.monster.lib.util.LotteryUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.param.SpawnPointParam;
import cn.galladex.monster.param.SpawnRuntimeParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * 配置工具类
 */
public class ConfigUtil {

    /**
     * Parsed gui/drawings.yml, replaced on every init.
     */
    public static FileConfiguration DRAWING_CONFIG;

    public static FileConfiguration PREFIX_CONFIG;

    /**
     * Parsed fastSpawn.yml; only its top-level keys are used here, to fill FAST_SPAWN_LIST.
     */
    public static FileConfiguration FAST_SPAWN_CONFIG;

    /**
     * Directory maps are keyed as HandyConfigUtil.loadDirectory returns them. They are replaced,
     * not cleared, on reload, so a reference taken before a reload keeps pointing at the old map.
     */
    public static Map<String, FileConfiguration> MOBS_CONFIG_MAP = new HashMap<>();

    /**
     * Spawn file configs. setLastSpawnTime looks entries up by file name plus ".yml", so cooldowns
     * reach the cache only if keys have that form.
     */
    public static Map<String, FileConfiguration> SPAWNS_CONFIG_MAP = new HashMap<>();

    public static Map<String, FileConfiguration> ITEM_CONFIG_MAP = new HashMap<>();

    public static Map<String, FileConfiguration> DRAWINGS_CONFIG_MAP = new HashMap<>();

    /**
     * Skill configs. setSkillNameMap reads entries only by SkillEnum type, so a file whose key
     * matches no enum type is loaded but never mapped by name.
     */
    public static Map<String, FileConfiguration> SKILL_CONFIG_MAP = new HashMap<>();

    /**
     * 加载
     */
    public static void init() {
        // 先把运行中的刷新点冷却写回源文件，再覆盖配置表
        saveAllLastSpawnTime();

        // 加载配置文件
        HandyConfigUtil.loadConfig();
        HandyConfigUtil.loadLangConfig(true);

        DRAWING_CONFIG = HandyConfigUtil.load("gui/drawings.yml");
        PREFIX_CONFIG = HandyConfigUtil.load("prefix.yml");
        // cacheConfig reads FAST_SPAWN_CONFIG without a null check, so these single files must be
        // loaded before it runs.
        FAST_SPAWN_CONFIG = HandyConfigUtil.load("fastSpawn.yml");
        // 加载技能目录
        for (SkillEnum skillEnum : SkillEnum.values()) {
            // Each skill file is loaded by its type before skill/ is read as a directory below.
            HandyConfigUtil.load("skill/" + skillEnum.getType());
        }
        // Migration runs before the existence checks and before spawns/ is read, so anything it
        // writes under spawns/ is part of this load.
        LegacySpawnMigrationUtil.migrateLegacySpawnToNewFormat();
        // 不存在创建文件
        if (!HandyConfigUtil.exists("spawns/")) {
            // An example file is written only when the whole directory is absent; an existing but
            // empty directory stays empty and yields an empty map.
            HandyConfigUtil.load("spawns/example.yml");
        }
        if (!HandyConfigUtil.exists("mobs/")) {
            HandyConfigUtil.load("mobs/example.yml");
        }
        if (!HandyConfigUtil.exists("item/")) {
            HandyConfigUtil.load("item/example.yml");
        }
        if (!HandyConfigUtil.exists("drawings/")) {
            HandyConfigUtil.load("drawings/example.yml");
        }
        MOBS_CONFIG_MAP = HandyConfigUtil.loadDirectory("mobs/");
        SPAWNS_CONFIG_MAP = HandyConfigUtil.loadDirectory("spawns/");
        ITEM_CONFIG_MAP = HandyConfigUtil.loadDirectory("item/");
        DRAWINGS_CONFIG_MAP = HandyConfigUtil.loadDirectory("drawings/");
        // cacheConfig below reads all five maps and the single files, so it must come after these
        // reads.
        SKILL_CONFIG_MAP = HandyConfigUtil.loadDirectory("skill/");

        // 缓存配置
        ConfigUtil.cacheConfig();
        // 重载定时任务
        TaskUtil.init();
        // 更新配置
        ConfigUtil.upConfig();
    }

    /**
     * 加载 mobs 目录
     */
    public static void reloadMobs() {
        // 先保存运行态冷却
        saveAllLastSpawnTime();
        // 重新读取怪物模板
        MOBS_CONFIG_MAP = HandyConfigUtil.loadDirectory("mobs/");
        // 重新构建运行期刷新点映射
        ConfigUtil.refreshSpawnRuntimeAndTask();

    }

    /**
     * 加载 spawns 目录
     */
    public static void reloadSpawns() {
        // 先保存运行态冷却
        saveAllLastSpawnTime();
        // 重新读取刷新点配置
        SPAWNS_CONFIG_MAP = HandyConfigUtil.loadDirectory("spawns/");
        // 重新构建运行期刷新点映射
        ConfigUtil.refreshSpawnRuntimeAndTask();

    }

    /**
     * Items and drawings carry no spawn state, so these reloads skip the cooldown save, only
     * rebuild their key lists, and leave spawn runtime and tasks untouched.
     */
    public static void reloadItem() {
        ITEM_CONFIG_MAP = HandyConfigUtil.loadDirectory("item/");
        ConfigUtil.setItem();
    }

    public static void reloadDrawings() {
        DRAWINGS_CONFIG_MAP = HandyConfigUtil.loadDirectory("drawings/");
        ConfigUtil.setDrawings();
    }

    /**
     * MOBS_CONFIG_MAP和SPAWNS_CONFIG_MAP加载完成后重置任务
     */
    private static void refreshSpawnRuntimeAndTask() {
        // setSpawnRuntime clears and re-reads the point map, taking lastSpawnTime from the freshly
        // read files, which is why callers save cooldowns first. TaskUtil.init is called only
        // after the maps are rebuilt.
        ConfigUtil.setSpawnRuntime();
        TaskUtil.init();
    }

    /**
     * 缓存配置
     */
    private static void cacheConfig() {
        // 生效刷新点世界
        MonsterPlusConstants.SPAWN_WORLD_LIST = BaseConstants.CONFIG.getStringList("worlds");

        ConfigUtil.setItemLottery();
        ConfigUtil.setEnchantment();
        ConfigUtil.setItem();
        ConfigUtil.setDrawings();
        ConfigUtil.setFastSpawn();
        // setSkillNameMap must run before setSpawnRuntime, because setMobs resolves skill names
        // through SKILL_NAME_TO_FILE_MAP. reloadMobs reuses the map from the last full init, so a
        // changed skill name takes effect only after init.
        ConfigUtil.setSkillNameMap();
        // 缓存配置数据表
        ConfigUtil.setSpawnRuntime();
    }

    /**
     * 设置快速刷怪列表
     */
    private static void setFastSpawn() {
        // Cleared first so keys removed from fastSpawn.yml disappear; getKeys(false) takes
        // top-level keys only, so nested sections add no entries.
        MonsterPlusConstants.FAST_SPAWN_LIST.clear();
        MonsterPlusConstants.FAST_SPAWN_LIST.addAll(FAST_SPAWN_CONFIG.getKeys(false));
    }

    /**
     * 构建技能名称到文件名的映射，并检测名称是否重复
     */
    private static void setSkillNameMap() {
        // A skill counts only if its file has a non-blank name. The first enum type with a given
        // name keeps it, and later ones are logged and left out. Example: if two skill files both
        // name "Fire", the type earlier in SkillEnum.values() maps "Fire".
        MonsterPlusConstants.SKILL_NAME_TO_FILE_MAP.clear();
        for (SkillEnum skillEnum : SkillEnum.values()) {
            FileConfiguration fileConfiguration = SKILL_CONFIG_MAP.get(skillEnum.getType());
            if (fileConfiguration == null) {
                continue;
            }
            // Trimming makes " Fire " and "Fire" collide as duplicates, and matches the trimmed
            // names getSkillFileList looks up.
            String name = fileConfiguration.getString("name", "").trim();
            if (StrUtil.isEmpty(name)) {
                continue;
            }
            if (MonsterPlusConstants.SKILL_NAME_TO_FILE_MAP.containsKey(name)) {
                MessageUtil.sendConsoleMessage("&4" + "加载技能" + skillEnum.getType() + "异常,原因: name重复 " + name);
                continue;
            }
            MonsterPlusConstants.SKILL_NAME_TO_FILE_MAP.put(name, skillEnum.getType());
        }
    }

    /**
     * 设置设计图列表
     */
    private static void setDrawings() {
        // Entries take the form fileName_key: a map entry keyed f with top-level keys a and b adds
        // f_a and f_b. Clearing first drops entries removed from the files.
        MonsterPlusConstants.DRAWINGS_LIST.clear();
        if (DRAWINGS_CONFIG_MAP.isEmpty()) {
            return;
        }
        // 遍历设计图
        for (String fileName : DRAWINGS_CONFIG_MAP.keySet()) {
            FileConfiguration fileConfiguration = DRAWINGS_CONFIG_MAP.get(fileName);
            Set<String> keys = fileConfiguration.getKeys(false);
            for (String key : keys) {
                MonsterPlusConstants.DRAWINGS_LIST.add(fileName + "_" + key);
            }
        }
    }

    /**
     * 设置道具列表
     */
    private static void setItem() {
        // Same fileName_key scheme and clearing as setDrawings, applied to item files.
        MonsterPlusConstants.ITEM_LIST.clear();
        if (ITEM_CONFIG_MAP.isEmpty()) {
            return;
        }
        // 遍历道具
        for (String fileName : ITEM_CONFIG_MAP.keySet()) {
            FileConfiguration fileConfiguration = ITEM_CONFIG_MAP.get(fileName);
            Set<String> keys = fileConfiguration.getKeys(false);
            for (String key : keys) {
                MonsterPlusConstants.ITEM_LIST.add(fileName + "_" + key);
            }
        }
    }

    /**
     * 设置附魔几率
     */
    private static void setEnchantment() {
        // Two weights, the chance and then its complement. For example, enchantment 0.3 gives
        // [0.3, 0.7]; with no value or default set, the key reads as 0.0 and gives [0.0, 1.0].
        List<Double> enchantment = new ArrayList<>();
        enchantment.add(BaseConstants.CONFIG.getDouble("enchantment"));
        enchantment.add(1 - BaseConstants.CONFIG.getDouble("enchantment"));
        MonsterPlusConstants.ENCHANTMENT_LOTTERY = new LotteryUtil(enchantment);
        MonsterPlusConstants.ENCHANTMENT_NUMBER = BaseConstants.CONFIG.getInt("enchantmentNumber");
    }

    /**
     * 设置生成装备几率
     */
    private static void setItemLottery() {
        // The add order fixes each material's index in the weight list handed to LotteryUtil:
        // nether is index 0, leather index 5 and none index 6.
        List<Double> lotteryList = new ArrayList<>();
        // 下界合金
        lotteryList.add(BaseConstants.CONFIG.getDouble("nether"));
        // 钻石
        lotteryList.add(BaseConstants.CONFIG.getDouble("diamond"));
        // 铁质
        lotteryList.add(BaseConstants.CONFIG.getDouble("iron"));
        // 金质
        lotteryList.add(BaseConstants.CONFIG.getDouble("golden"));
        // 锁链
        lotteryList.add(BaseConstants.CONFIG.getDouble("chainMail"));
        // 皮质
        lotteryList.add(BaseConstants.CONFIG.getDouble("leather"));
        // 无
        lotteryList.add(BaseConstants.CONFIG.getDouble("none"));
        MonsterPlusConstants.EQUIPMENT_LOTTERY = new LotteryUtil(lotteryList);
    }

    /**
     * 缓存怪物参数、刷新点和运行期刷新点
     */
    private static void setSpawnRuntime() {
        // All three maps are cleared together, so a point or mob removed from YAML leaves no stale
        // entry. The order mobs, points, runtime is required because the runtime step joins the
        // other two.
        MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.clear();
        MonsterPlusConstants.SPAWN_POINT_PARAM_MAP.clear();
        MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.clear();

        // 设置怪物模板
        ConfigUtil.setMobs();
        // 设置刷新点原始配置
        ConfigUtil.setSpawnPoints();
        // 设置运行期刷新点
        ConfigUtil.setRuntime();
    }


    /**
     * 设置怪物模板集合
     */
    private static void setMobs() {
        // mobId is global across files. A later file repeating an id is logged and skipped, and
        // which file wins depends on the map's iteration order.
        if (MapUtil.isEmpty(MOBS_CONFIG_MAP)) {
            return;
        }
        for (String fileName : MOBS_CONFIG_MAP.keySet()) {
            FileConfiguration fileConfiguration = MOBS_CONFIG_MAP.get(fileName);
            Set<String> keys = fileConfiguration.getKeys(false);
            for (String mobId : keys) {
                if (MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.containsKey(mobId)) {
                    MessageUtil.sendConsoleMessage("&4" + "加载模板" + fileName + "." + mobId + "异常,原因: mobId重复 " + mobId);
                    continue;
                }
                // 生物类型
                String entityType = fileConfiguration.getString(mobId + ".entityType", "").trim();
                // Templates whose entity type MonsterTypeEnum does not recognise are logged and
                // dropped here, before any param object is built.
                Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(entityType);
                if (!monsterTypeEnumOptional.isPresent()) {
                    MessageUtil.sendConsoleMessage("&4" + "加载模板" + mobId + "异常,原因: 没有 " + entityType + " 类型");
                    continue;
                }
                MonsterMobParam monsterMobParam = new MonsterMobParam();

                // Trimmed string fields default to an empty string, and list fields to an empty
                // list when the path is missing. survivalTime is clamped, so -5 becomes 0.
                monsterMobParam.setId(mobId);
                monsterMobParam.setEntityType(entityType);
                // 生物名称
                monsterMobParam.setDisplayName(fileConfiguration.getString(mobId + ".displayName", "").trim());
                // 皮肤
                monsterMobParam.setSkinName(fileConfiguration.getString(mobId + ".skinName", "").trim());
                // 掉落物品
                monsterMobParam.setDrops(fileConfiguration.getStringList(mobId + ".drops"));
                // 怪物技能
                monsterMobParam.setSkills(ConfigUtil.getSkillFileList(fileName, mobId, fileConfiguration.getStringList(mobId + ".skills")));
                // AttributePlus属性
                monsterMobParam.setApAttributes(fileConfiguration.getStringList(mobId + ".apAttributes"));
                // Attribute属性
                monsterMobParam.setAttributes(fileConfiguration.getStringList(mobId + ".attributes"));
                // 怪物药水
                monsterMobParam.setPotions(fileConfiguration.getStringList(mobId + ".potions"));
                // 离开玩家自动清除
                monsterMobParam.setRemoveWhenFarAway(fileConfiguration.getBoolean(mobId + ".removeWhenFarAway", false));
                // 生存时间 不小于0
                monsterMobParam.setSurvivalTime(Math.max(fileConfiguration.getInt(mobId + ".survivalTime", 0), 0));
                // 生成提示内容
                monsterMobParam.setSpawnMessages(fileConfiguration.getStringList(mobId + ".spawnMessages"));
                // 消失提示内容
                monsterMobParam.setExpireMessages(fileConfiguration.getStringList(mobId + ".expireMessages"));
                // 死亡提示内容
                monsterMobParam.setDeathMessages(fileConfiguration.getStringList(mobId + ".deathMessages"));

                // Only templates that pass both checks are stored, so every value in
                // MONSTER_MOB_PARAM_MAP has an id unique here and a recognised entity type.
                MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.put(mobId, monsterMobParam);

            }
        }
    }

    /**
     * 获取技能完整文件名列表
     */
    private static List<String> getSkillFileList(String fileName, String mobId, List<String> skills) {
        // Entries resolve in three steps: a SkillEnum type is kept as is, a configured skill name
        // is replaced by its file type, and anything else is logged and kept trimmed. Example:
        // with "Fire" mapped to type t, [" Fire ", "x"] for an unknown x becomes [t, "x"] plus one
        // warning.
        List<String> skillFileList = new ArrayList<>();
        for (String skill : skills) {
            String trimSkill = skill.trim();
            // 根据枚举获取文件名
            if (SkillEnum.getEnumByType(trimSkill) != null) {
                skillFileList.add(trimSkill);
                continue;
            }
            // 自定义技能,通过技能名称校验
            String skillFile = MonsterPlusConstants.SKILL_NAME_TO_FILE_MAP.get(trimSkill);
            if (StrUtil.isNotEmpty(skillFile)) {
                skillFileList.add(skillFile);
                continue;
            }
            // 本地无此技能
            MessageUtil.sendConsoleMessage("&4" + "加载模板" + fileName + "." + mobId + "警告,原因: 技能 " + skill + " 不存在");
            // Unresolved names still enter the list, so the result has one entry per input skill,
            // in input order.
            skillFileList.add(trimSkill);
        }
        return skillFileList;
    }

    /**
     * 设置刷新点原始配置集合
     */
    private static void setSpawnPoints() {
        if (MapUtil.isEmpty(SPAWNS_CONFIG_MAP)) {
            return;
        }
        // 遍历刷新点
        for (String fileName : SPAWNS_CONFIG_MAP.keySet()) {
            FileConfiguration fileConfiguration = SPAWNS_CONFIG_MAP.get(fileName);
            Set<String> keys = fileConfiguration.getKeys(false);
            for (String key : keys) {
                // A point id is the file name without .yml, then SPLIT_TWO, then the key.
                // saveAllLastSpawnTime splits on the first SPLIT_TWO to recover both parts.
                String spawnId = fileName.replace(".yml", "") + MonsterPlusConstants.SPLIT_TWO + key;
                // Defaults are: enabled, time 60, number and maxNumber 1, level "1,10", no
                // hologram tip and distance 0. A point with no stored lastSpawnTime gets the
                // moment of loading.
                SpawnPointParam spawnPointParam = new SpawnPointParam();
                // 生成id
                spawnPointParam.setId(spawnId);
                // 是否启用 默认启用
                spawnPointParam.setEnable(fileConfiguration.getBoolean(key + ".enable", true));
                // 刷新时间
                spawnPointParam.setTime(fileConfiguration.getInt(key + ".time", 60));
                // 上次生成时间
                spawnPointParam.setLastSpawnTime(fileConfiguration.getLong(key + ".lastSpawnTime", System.currentTimeMillis()));
                // 世界
                spawnPointParam.setWorld(fileConfiguration.getString(key + ".world", "").trim());
                // Missing coordinates read as 0.0.
                spawnPointParam.setX(fileConfiguration.getDouble(key + ".x"));
                spawnPointParam.setY(fileConfiguration.getDouble(key + ".y"));
                spawnPointParam.setZ(fileConfiguration.getDouble(key + ".z"));
                // 单次刷新数量
                spawnPointParam.setNumber(fileConfiguration.getInt(key + ".number", 1));
                // 刷新点最大等待数量
                spawnPointParam.setMaxNumber(fileConfiguration.getInt(key + ".maxNumber", 1));
                // 怪物等级
                spawnPointParam.setLevel(fileConfiguration.getString(key + ".level", "1,10"));
                spawnPointParam.setHdTip(fileConfiguration.getBoolean(key + ".hdTip", false));
                // 附近存在玩家距离
                spawnPointParam.setPlayerSpawnDistance(fileConfiguration.getInt(key + ".playerSpawnDistance", 0));
                // 怪物模板id
                String mobId = fileConfiguration.getString(key + ".mobId", "").trim();
                // A point without a mobId is reported and left out of SPAWN_POINT_PARAM_MAP
                // entirely, so its cooldown is never saved back.
                if (StrUtil.isEmpty(mobId)) {
                    MessageUtil.sendConsoleMessage("&4" + "加载刷新点" + spawnId + "异常,原因: mobId为空");
                    continue;
                }
                spawnPointParam.setMobId(mobId);
                // Disabled points, and points with an unknown mob or world, are still stored here.
                // Their cooldowns keep being written back even though setRuntime skips them.
                MonsterPlusConstants.SPAWN_POINT_PARAM_MAP.put(spawnId, spawnPointParam);
            }
        }

    }

    /**
     * 设置运行期刷新点集合
     */
    private static void setRuntime() {
        if (MapUtil.isEmpty(MonsterPlusConstants.SPAWN_POINT_PARAM_MAP)) {
            return;
        }
        // Filters run in order and skip: disabled points silently, then with a log message a blank
        // mobId, an unknown template, an unrecognised entity type, and a world not loaded in
        // Bukkit. Only points that pass all five get a runtime entry.
        for (SpawnPointParam spawnPointParam : MonsterPlusConstants.SPAWN_POINT_PARAM_MAP.values()) {
            String spawnId = spawnPointParam.getId();
            if (!Boolean.TRUE.equals(spawnPointParam.getEnable())) {
                continue;
            }
            String mobId = spawnPointParam.getMobId();
            if (StrUtil.isEmpty(mobId)) {
                MessageUtil.sendConsoleMessage("&4" + "加载刷新点" + spawnId + "异常,原因: mobId为空");
                continue;
            }
            MonsterMobParam monsterMobParam = MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.get(mobId);
            if (monsterMobParam == null) {
                MessageUtil.sendConsoleMessage("&4" + "加载刷新点" + spawnId + "异常,原因: mobId不存在 " + mobId);
                continue;
            }
            // setMobs already type-checked templates; this repeats the check against the stored
            // type string.
            Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(monsterMobParam.getEntityType());
            if (!monsterTypeEnumOptional.isPresent()) {
                MessageUtil.sendConsoleMessage("&4" + "加载刷新点" + spawnId + "异常,原因: 没有 " + monsterMobParam.getEntityType() + " 类型");
                continue;
            }
            // Bukkit.getWorld returns null for a name with no loaded world, so a world loaded
            // after this call gets no runtime entry until the next rebuild.
            World bukkitWorld = Bukkit.getWorld(spawnPointParam.getWorld());
            if (bukkitWorld == null) {
                MessageUtil.sendConsoleMessage("&4" + "加载刷新点" + spawnId + "异常,原因: 没有 " + spawnPointParam.getWorld() + " 世界");
                continue;
            }
            // The runtime key and the spawn id are the same value, giving one runtime entry per
            // point.
            SpawnRuntimeParam spawnRuntimeParam = new SpawnRuntimeParam();
            spawnRuntimeParam.setRuntimeKey(spawnId);
            spawnRuntimeParam.setSpawnId(spawnId);
            spawnRuntimeParam.setMobId(mobId);
            spawnRuntimeParam.setSpawnPoint(spawnPointParam);
            spawnRuntimeParam.setMonsterMob(monsterMobParam);
            // The Location holds the World object found at rebuild time.
            spawnRuntimeParam.setLocation(new Location(bukkitWorld, spawnPointParam.getX(), spawnPointParam.getY(), spawnPointParam.getZ()));

            MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.put(spawnId, spawnRuntimeParam);
        }
    }

    /**
     * 修改刷新点上次刷新时间并写回对应刷新点 YML
     *
     * @param spawnFileName spawn文件名（相对 spawns/ 目录）
     * @param fullKey 单刷新点 key
     * @param lastSpawnTime 上次刷新时间
     */
    public static void setLastSpawnTime(String spawnFileName, String fullKey, long lastSpawnTime) {
        // spawnFileName is relative to the spawns/ directory in the plugin data folder; a missing
        // file ends the call silently.
        File file = new File(InitApi.PLUGIN.getDataFolder(), "spawns/" + spawnFileName);
        if (!file.exists()) {
            return;
        }
        // Existence is checked against a fresh read of the file on disk, so a point deleted from
        // the file since the last load is not written back. The write goes through that fresh
        // read, so edits made on disk since the last load are kept; the cached one is updated too.
        FileConfiguration oldFileConfiguration = YamlConfiguration.loadConfiguration(file);
        if (!oldFileConfiguration.contains(fullKey)) {
            return;
        }
        // If the file exists on disk but has no cached entry, nothing is written, not even to the
        // file.
        FileConfiguration configuration = SPAWNS_CONFIG_MAP.get(spawnFileName);
        if (configuration == null) {
            return;
        }
        // Cache and file both receive the same value under fullKey.lastSpawnTime, so the next
        // directory load reads it back as the point's cooldown start.
        configuration.set(fullKey + ".lastSpawnTime", lastSpawnTime);
        HandyConfigUtil.setPath(oldFileConfiguration, fullKey + ".lastSpawnTime", lastSpawnTime, null, "spawns/" + spawnFileName);
    }

    /**
     * 持久化所有当前运行刷新点的上次刷新时间
     */
    public static void saveAllLastSpawnTime() {
        // Walks the point map from the previous load; when that map is empty, nothing is written.
        for (SpawnPointParam spawnPointParam : MonsterPlusConstants.SPAWN_POINT_PARAM_MAP.values()) {
            // Example: the id f + SPLIT_TWO + k splits into f and k, giving file f.yml and key k.
            // The limit of 2 keeps any further SPLIT_TWO inside the key, and ids that do not split
            // in two are skipped.
            String[] split = spawnPointParam.getId().split(MonsterPlusConstants.SPLIT_TWO, 2);
            if (split.length != 2) {
                continue;
            }
            ConfigUtil.setLastSpawnTime(split[0] + ".yml", split[1], spawnPointParam.getLastSpawnTime());
        }
    }

    /**
     * Each call passes a key, a default value, optional comment lines, and the file path relative
     * to the data folder. It runs last in init.
     */
    private static void upConfig() {
        // 配置文件自动更新内容
        String language = "languages/" + BaseConstants.CONFIG.getString("language") + ".yml";

        // Example: a language setting of zh_CN targets languages/zh_CN.yml; elite.1 to elite.10
        // hold numbered elite labels.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.1", "精英I", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.2", "精英II", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.3", "精英III", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.4", "精英IV", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.5", "精英V", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.6", "精英VI", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.7", "精英VII", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.8", "精英VIII", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.9", "精英IX", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "elite.10", "精英X", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "dropTip", "&8[&c!&8] &7为了防止误丢失,该物品无法使用Q丢弃!", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "dropClickTip", "&a&n[点击开关可丢弃]", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "dropToggleOn", "&8[&a✔&8] &a已开启本次登录可丢弃物品,请谨慎操作", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "dropToggleOff", "&8[&c✘&8] &7已关闭本次登录可丢弃物品", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.ZOMBIE", "僵尸", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.ZOMBIE_VILLAGER", "僵尸村民", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.HUSK", "尸壳", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.DROWNED", "溺尸", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.WITHER_SKELETON", "凋零骷髅", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.PIGLIN", "猪灵", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.ZOMBIFIED_PIGLIN", "僵尸猪灵", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.PIGLIN_BRUTE", "猪灵蛮兵", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.SKELETON", "骷髅", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.STRAY", "流浪者", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.SPIDER", "蜘蛛", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.CAVE_SPIDER", "洞穴蜘蛛", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "monsterType.OTHER", "其他", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.BOOTS", "鞋子", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.CHEST_PLATE", "胸甲", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.HELMET", "头盔", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.LEGGINGS", "护腿", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.ITEM_IN_MAIN_HAND_SWORD", "剑", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.ITEM_IN_MAIN_HAND_BOW", "弓", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.ITEM_IN_MAIN_HAND_AXE", "斧", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "equipmentType.ITEM_IN_MAIN_HAND_TRIDENT", "三叉戟", null, language);

        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "reloadMobsMsg", "&3Monster&bPlus&a怪物模板(mobs)重载完毕...", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "reloadSpawnsMsg", "&3Monster&bPlus&a刷新点(spawns)重载完毕...", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "reloadItemMsg", "&3Monster&bPlus&a掉落物(item)重载完毕...", null, language);
        HandyConfigUtil.setPathIsNotContains(BaseConstants.LANG_CONFIG, "reloadDrawingsMsg", "&3Monster&bPlus&a设计图(drawings)重载完毕...", null, language);
        // The language file is loaded again after these writes, with the same call init made at
        // its start.
        HandyConfigUtil.loadLangConfig(true);

        // Each config.yml key here takes a single comment line; spawnChance.all passes none.
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "isAnvil", true, Collections.singletonList("是否开启铁砧无法修改本插件物品功能"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "autoPickup", false, Collections.singletonList("是否开启掉落物直接进入击杀者背包"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "isDropItem", true, Collections.singletonList("是否开启无法丢弃本插件物品功能"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, MonsterPlusConstants.DROP_HD_TIP, true, Collections.singletonList("是否开启本插件掉落物全息显示"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "isPickupItem", true, Collections.singletonList("是否开启本插件怪物禁止捡物品功能"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "buffType", "attribute_plus", Collections.singletonList("buff类型 目前只支持 attribute_plus 或 sx_attribute 或 AttributeSystem 或 MythicLib 或 SagaLoreStats"), "config.yml");
        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "isTrimMaterial", true, Collections.singletonList("是否开启本插件怪物装备随机盔甲纹饰功能 1.20+生效"), "config.yml");

        HandyConfigUtil.setPathIsNotContains(BaseConstants.CONFIG, "spawnChance.all", 0.1, null, "config.yml");
        // config.yml is loaded again after these writes, but cacheConfig already ran, so values it
        // cached come from the earlier load.
        HandyConfigUtil.loadConfig();
    }
}
