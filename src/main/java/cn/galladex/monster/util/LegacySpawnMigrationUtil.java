package cn.galladex.monster.util;

import cn.galladex.monster.MonsterPlus;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.core.YmlUtil;
import cn.galladex.monster.lib.util.HandyConfigUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.param.SpawnPointParam;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 旧版spawn目录自动迁移到新版mobs/spawns
 *
 */
public class LegacySpawnMigrationUtil {

    /**
     * Static helpers only, so instances cannot be created.
     */
    private LegacySpawnMigrationUtil() {
    }

    public static void migrateLegacySpawnToNewFormat() {
        // Nothing is done when there is no legacy directory or it loads no files.
        if (!HandyConfigUtil.exists("spawn/")) {
            return;
        }
        Map<String, FileConfiguration> legacySpawnMap = HandyConfigUtil.loadDirectory("spawn/");
        if (MapUtil.isEmpty(legacySpawnMap)) {
            return;
        }

        MessageUtil.sendConsoleMessage("&e检测到旧版spawn目录，开始自动迁移到mobs和spawns...");
        File dataFolder = MonsterPlus.INSTANCE.getDataFolder();
        File mobsDir = new File(dataFolder, "mobs");
        File spawnsDir = new File(dataFolder, "spawns");
        // Both target folders are created up front, before any bean is written into them.
        if (!mobsDir.exists()) {
            mobsDir.mkdirs();
        }
        if (!spawnsDir.exists()) {
            spawnsDir.mkdirs();
        }

        // The set is seeded with the top-level keys of every existing mob file. buildUniqueMobId
        // then adds each new id, so later entries in the same run avoid it too.
        Set<String> mobIdSet = new HashSet<>();
        Map<String, FileConfiguration> currentMobsMap = HandyConfigUtil.loadDirectory("mobs/");
        Map<String, FileConfiguration> currentSpawnsMap = HandyConfigUtil.loadDirectory("spawns/");
        if (MapUtil.isNotEmpty(currentMobsMap)) {
            for (FileConfiguration mobConfig : currentMobsMap.values()) {
                mobIdSet.addAll(mobConfig.getKeys(false));
            }
        }

        for (String fileName : legacySpawnMap.keySet()) {
            FileConfiguration legacyConfig = legacySpawnMap.get(fileName);
            Set<String> keys = legacyConfig.getKeys(false);
            if (keys.isEmpty()) {
                continue;
            }
            // Null when no spawns file of the same name exists yet, in which case no entry from
            // this file is skipped as already migrated.
            FileConfiguration currentSpawnConfig = currentSpawnsMap.get(fileName);
            for (String key : keys) {
                // An entry already present in spawns with a mobId is skipped, so a rerun after an
                // interrupted migration or a failed rename does not write it twice.
                if (currentSpawnConfig != null && currentSpawnConfig.contains(key + ".mobId")) {
                    continue;
                }
                // entityType is the one required field; a missing or blank value is reported and
                // the entry is skipped.
                String entityType = legacyConfig.getString(key + ".entityType", "").trim();
                if (StrUtil.isEmpty(entityType)) {
                    MessageUtil.sendConsoleMessage("&c迁移旧版spawn失败: " + fileName + "." + key + " 缺少entityType");
                    continue;
                }
                String mobId = buildUniqueMobId(key, fileName, mobIdSet);
                MonsterMobParam monsterMobParam = new MonsterMobParam();
                monsterMobParam.setEntityType(entityType);
                monsterMobParam.setDisplayName(legacyConfig.getString(key + ".displayName", "").trim());
                monsterMobParam.setSkinName(legacyConfig.getString(key + ".skinName", "").trim());
                monsterMobParam.setDrops(legacyConfig.getStringList(key + ".dropList"));
                monsterMobParam.setSkills(legacyConfig.getStringList(key + ".skill"));
                monsterMobParam.setApAttributes(legacyConfig.getStringList(key + ".apAttribute"));
                monsterMobParam.setAttributes(legacyConfig.getStringList(key + ".attribute"));
                monsterMobParam.setRemoveWhenFarAway(legacyConfig.getBoolean(key + ".removeWhenFarAway", false));
                monsterMobParam.setSpawnMessages(legacyConfig.getStringList(key + ".spawnMessage"));
                monsterMobParam.setDeathMessages(legacyConfig.getStringList(key + ".deathMessages"));
                // The mob is stored under mobId, which may differ from the legacy key, while the
                // spawn point at the end of the loop keeps the original key and refers to the mob
                // through mobId.
                YmlUtil.beanToYml(monsterMobParam, "mobs/" + fileName, mobId);

                SpawnPointParam spawnPointParam = new SpawnPointParam();
                spawnPointParam.setMobId(mobId);
                // Missing values fall back to defaults: enabled, time 60, number 1, maxNumber 1
                // and level "1,10"; coordinates fall back to 0.
                spawnPointParam.setEnable(legacyConfig.getBoolean(key + ".enable", true));
                spawnPointParam.setTime(legacyConfig.getInt(key + ".time", 60));
                spawnPointParam.setLastSpawnTime(legacyConfig.getLong(key + ".lastSpawnTime", 0));
                spawnPointParam.setNumber(legacyConfig.getInt(key + ".number", 1));
                spawnPointParam.setMaxNumber(legacyConfig.getInt(key + ".maxNumber", 1));
                spawnPointParam.setLevel(legacyConfig.getString(key + ".level", "1,10"));
                spawnPointParam.setWorld(legacyConfig.getString(key + ".world", "").trim());
                spawnPointParam.setX(legacyConfig.getDouble(key + ".x"));
                spawnPointParam.setY(legacyConfig.getDouble(key + ".y"));
                spawnPointParam.setZ(legacyConfig.getDouble(key + ".z"));
                spawnPointParam.setHdTip(legacyConfig.getBoolean(key + ".hdTip", false));
                YmlUtil.beanToYml(spawnPointParam, "spawns/" + fileName, key);
            }
        }

        // The rename runs only after every file has been processed. If it fails, the next start
        // migrates again, but entries already written are skipped by the mobId check.
        File oldSpawnDir = new File(dataFolder, "spawn");
        if (oldSpawnDir.exists()) {
            // The millisecond timestamp keeps each backup name distinct from earlier backups.
            String backupName = "spawn_legacy_backup_" + System.currentTimeMillis();
            File backupDir = new File(dataFolder, backupName);
            if (oldSpawnDir.renameTo(backupDir)) {
                MessageUtil.sendConsoleMessage("&a旧版spawn目录迁移完成，已备份为: " + backupName);
            } else {
                MessageUtil.sendConsoleMessage("&c旧版spawn目录迁移完成，但目录重命名失败，请手动处理spawn目录避免重复迁移");
            }
        }
    }

    /**
     * Tries the legacy key, then the file name without ".yml" joined to the key, then that name
     * with _1, _2 and so on. With key "zombie" in "a.yml", and both "zombie" and "a_zombie" taken,
     * the result is "a_zombie_1". Each chosen id is added to the set before it is returned.
     */
    private static String buildUniqueMobId(String oldKey, String fileName, Set<String> mobIdSet) {
        String mobId = oldKey;
        if (!mobIdSet.contains(mobId)) {
            mobIdSet.add(mobId);
            return mobId;
        }
        // replace removes every occurrence of ".yml" in the name, not only a trailing one.
        String filePrefix = fileName.replace(".yml", "");
        mobId = filePrefix + "_" + oldKey;
        if (!mobIdSet.contains(mobId)) {
            mobIdSet.add(mobId);
            return mobId;
        }
        int index = 1;
        while (mobIdSet.contains(mobId + "_" + index)) {
            index++;
        }
        mobId = mobId + "_" + index;
        mobIdSet.add(mobId);
        return mobId;
    }

}
