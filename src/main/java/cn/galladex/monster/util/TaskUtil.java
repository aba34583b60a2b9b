/*
 * Resets the plugin's runtime state and schedules a repeating spawn task for every spawn point
 * held in SPAWN_RUNTIME_PARAM_MAP. init clears cached skills, potion tasks, spawned monsters,
 * holograms, damage records and chunk-ticket records, then works out each point's remaining delay
 * from its last spawn time and passes it to spawnRunTaskTimer. Each task reads its record again on
 * every run, so it sees later edits and cancels itself once the record is missing, disabled or
 * names an unknown monster type. A successful run spawns up to the cap, records entity UUIDs per
 * spawn id, announces the spawn, stores the spawn time, refreshes an optional hologram and pins
 * the chunk.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.MonsterPlus;
import cn.galladex.monster.command.admin.LookCommand;
import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.core.MonsterPotionEffect;
import cn.galladex.monster.lib.core.DateUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.hologram.HdUtil;
import cn.galladex.monster.lib.internal.HandyRunnable;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import cn.galladex.monster.lib.internal.RegionSchedulerUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.param.SpawnPointParam;
import cn.galladex.monster.param.SpawnRuntimeParam;
import cn.galladex.monster.skill.SkillFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TaskUtil {
    /**
     * 清理已不存在实体的间隔
     */
    private static final int CLEAN_UNEXISTED_INTERVAL = 10;

    public static void init() {
        HandySchedulerUtil.cancelTask();
        // 清理缓存
        SkillFactory.clearCache();
        MonsterPotionEffect.clearAllPotionPeriodTasks();
        // 清理生成怪物
        MonsterPlusUtil.removeSurvivalMonsters();
        // 清理全息图
        HdUtil.deleteAll();
        LookCommand.removeAll();
        // 清理伤害记录
        MonsterPlusConstants.PLAYER_DAMAGE_MAP.clear();
        // Clearing this set lets each spawn point add its chunk ticket again, because the ticket
        // is only added when the spawn id is newly inserted into the set.
        MonsterPlusConstants.CHUNK_TICKET_SET.clear();
        // 没有刷怪点则不安排定时任务
        if (MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (String spawnId : MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.keySet()) {
            SpawnRuntimeParam spawnRuntimeParam = MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.get(spawnId);
            if (spawnRuntimeParam == null || spawnRuntimeParam.getSpawnPoint() == null) {
                continue;
            }
            SpawnPointParam spawnPointParam = spawnRuntimeParam.getSpawnPoint();
            int time = spawnPointParam.getTime();
            long countdown = 0;
            // The delay is seconds left in the period: with time 300 and a last spawn 120.9 s ago,
            // integer division gives 120 elapsed, so countdown is 180; once elapsed reaches time,
            // countdown stays 0 and the first run fires at once.
            if (time > (now - spawnPointParam.getLastSpawnTime()) / 1000) {
                countdown = time - (now - spawnPointParam.getLastSpawnTime()) / 1000;
            }
            MessageUtil.sendConsoleDebugMessage("定时任务:生成怪物:" + spawnId + ",本次生成延迟:" + countdown + ",循环定时:" + time);
            spawnRunTaskTimer(spawnId, countdown, time);
        }
    }

    /**
     * 生成安排
     *
     * @param spawnId   id 关联怪物
     * @param countdown 本次生成延迟
     * @param time      循环定时
     */
    public static void spawnRunTaskTimer(String spawnId, long countdown, int time) {
        SpawnRuntimeParam taskRuntimeParam = MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.get(spawnId);
        if (taskRuntimeParam == null || taskRuntimeParam.getLocation() == null) {
            MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:生成坐标未找到");
            return;
        }
        // The task keeps its own copy of the location taken at scheduling, so later changes to the
        // record's location do not move this task.
        Location location = taskRuntimeParam.getLocation().clone();
        HandyRunnable handyRunnable = new HandyRunnable() {
            // Counts runs that got past the world and chunk checks; it paces the stale-entity
            // sweep below.
            private int tick;

            @Override
            public void run() {
                SpawnRuntimeParam spawnRuntimeParam = MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.get(spawnId);
                if (spawnRuntimeParam == null || spawnRuntimeParam.getSpawnPoint() == null || spawnRuntimeParam.getMonsterMob() == null) {
                    MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:未找到记录");
                    cancel();
                    return;
                }
                SpawnPointParam spawnPointParam = spawnRuntimeParam.getSpawnPoint();
                MonsterMobParam monsterMobParam = spawnRuntimeParam.getMonsterMob();
                // Boolean.TRUE.equals treats a null enable flag as disabled, which cancels the
                // task.
                if (!Boolean.TRUE.equals(spawnPointParam.getEnable())) {
                    MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:未开启");
                    cancel();
                    return;
                }
                Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnum(monsterMobParam.getEntityType());
                if (!monsterTypeEnumOptional.isPresent()) {
                    MessageUtil.sendConsoleMessage("定时任务:不生成怪物:" + spawnId + ",原因:没有这样的怪物类型" + monsterMobParam.getEntityType());
                    cancel();
                    return;
                }
                MonsterTypeEnum monsterTypeEnum = monsterTypeEnumOptional.get();
                // 此处使用 computeIfAbsent 线程安全
                Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP
                        .computeIfAbsent(spawnId, key -> ConcurrentHashMap.newKeySet());
                World world = location.getWorld();
                if (world == null) {
                    MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:世界未找到");
                    // This and the unloaded-chunk case return without cancelling, so the task
                    // tries again next period.
                    return;
                }
                if (!location.isChunkLoaded()) {
                    MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:区块未加载");
                    return;
                }
                // 定时清理已不存在实体
                if (++tick % CLEAN_UNEXISTED_INTERVAL == 0) {
                    for (UUID uuid : uuids) {
                        Entity entity = Bukkit.getEntity(uuid);
                        if (entity == null) {
                            MonsterPlusUtil.clearMonsterCache(uuid, spawnId);
                        }
                    }
                }
                Integer maxNumber = spawnPointParam.getMaxNumber();
                // 已经达到最大数量
                if (uuids.size() >= maxNumber) {
                    MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:已达到最大数量" + uuids.size());
                    // At the cap nothing spawns, but the hologram is still refreshed with the next
                    // refresh time.
                    createHd(spawnPointParam.isHdTip(), location, time, "&a当前已达可刷新最大数量", getSpawnNodeKey(spawnId));
                    return;
                }
                Integer playerSpawnDistance = spawnPointParam.getPlayerSpawnDistance();
                // 不在指定范围生成
                if (playerSpawnDistance != null && playerSpawnDistance > 0) {
                    // Squared distances are compared to avoid a square root; a distance of 16
                    // becomes 256, and any player that close skips this run without cancelling.
                    double distanceSquared = playerSpawnDistance * playerSpawnDistance;
                    for (Player player : world.getPlayers()) {
                        if (player.getLocation().distanceSquared(location) <= distanceSquared) {
                            MessageUtil.sendConsoleDebugMessage("定时任务:不生成怪物:" + spawnId + ",原因:玩家在刷新范围内");
                            return;
                        }
                    }
                }
                // 本次生成数量
                int generateNumber = spawnPointParam.getNumber();
                // The batch is trimmed to the free room: number 5, max 8 and 6 tracked gives 2.
                if (generateNumber > (maxNumber - uuids.size())) {
                    generateNumber = maxNumber - uuids.size();
                }
                String hdText = null;
                // The cap notice is chosen from the planned count, before any spawn attempt
                // succeeds or fails.
                if ((generateNumber + uuids.size()) >= spawnPointParam.getMaxNumber()) {
                    hdText = "&a当前已达可刷新最大数量";
                }

                MessageUtil.sendConsoleDebugMessage("定时任务:生成怪物:" + spawnId + ",已生成数量:" + uuids.size() + ",本次生成数量" + generateNumber);
                // 随机等级
                int level = RandomRangeUtil.randomRangeInt(spawnPointParam.getLevel(), 1);
                MessageUtil.sendConsoleDebugMessage("定时任务:生成怪物:" + spawnId + ",本次生成等级" + level);
                String displayName = null;
                // A null return is not tracked; the custom name of the first entity that does
                // spawn is used for the announcement, and if none spawn, nothing is announced.
                for (int i = 0; i < generateNumber; i++) {
                    // 生成怪物
                    LivingEntity livingEntity = MonsterPlusUtil.spawnEntity(location, monsterTypeEnum, level, monsterMobParam, spawnId);
                    if (livingEntity != null) {
                        uuids.add(livingEntity.getUniqueId());
                        if (displayName == null) {
                            displayName = livingEntity.getCustomName();
                        }
                    }
                }
                if (displayName != null) {
                    // 生成公告
                    List<String> spawnMessage = MonsterDamage.replaceVariables(monsterMobParam.getSpawnMessages(), MapUtil.of("name", displayName));
                    MessageUtil.sendAllMessage(spawnMessage);
                }
                // The spawn time is stored even when no entity spawned; init uses it for the
                // countdown when it next schedules.
                spawnRuntimeParam.getSpawnPoint().setLastSpawnTime(System.currentTimeMillis());
                createHd(spawnPointParam.isHdTip(), location, time, hdText, getSpawnNodeKey(spawnId));
                // 禁用区块卸载
                if (MonsterPlusConstants.CHUNK_TICKET_SET.add(spawnId)) {
                    location.getChunk().addPluginChunkTicket(MonsterPlus.INSTANCE);
                }
            }
        };
        // 定时生成
        RegionSchedulerUtil.runTaskTimer(location, handyRunnable, 20L * countdown, 20L * time);
    }

    /**
     * 获取刷怪点节点名称
     *
     * @param spawnId 刷怪点ID
     * @return 节点名称
     */
    private static String getSpawnNodeKey(String spawnId) {
        // With a limit of 2 the id splits only at the first separator, so the text after it is
        // returned whole, even if it holds more separators; an id without a separator is returned
        // unchanged.
        String[] split = spawnId.split(MonsterPlusConstants.SPLIT_TWO, 2);
        if (split.length == 2) {
            return split[1];
        }
        return spawnId;
    }

    private static void createHd(boolean isHdTip, Location location, int time, String text, String name) {
        // A hologram is shown only when hologram support is on and the spawn point asks for tips.
        if (!MonsterPlus.USE_HD || !isHdTip) {
            return;
        }
        Location hdLocation = location.clone();
        // The hologram sits two blocks above the spawn location.
        hdLocation.setY(hdLocation.getY() + 2);
        // The shown next refresh time is now plus one full period, not the time the scheduler will
        // actually fire.
        Date offset = DateUtil.offset(new Date(), Calendar.SECOND, time);
        String dateStr = DateUtil.format(offset, "yyyy-MM-dd HH:mm:ss");
        List<String> textLineList = new ArrayList<>();
        textLineList.add("&e======" + name + "下次刷新时间======");
        textLineList.add(dateStr);
        if (StrUtil.isNotEmpty(text)) {
            textLineList.add(text);
        }
        // The lines go to HdUtil.upsert at the raised location, with the cap notice added only
        // when text is not empty.
        HdUtil.upsert(hdLocation, textLineList);
    }
}
