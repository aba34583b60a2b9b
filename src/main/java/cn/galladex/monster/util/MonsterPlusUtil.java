/*
 * Spawns plugin monsters, decorates them, tracks their timed removal, and turns drop-config lines
 * into items or console commands. The five-argument spawnEntity creates the entity and applies, in
 * order, the level tag, an optional key tag, equipment, potion effects, AP and native attributes,
 * and a disguise. It then schedules removal, storing the pending task in SURVIVAL_TASK_MAP under
 * the entity's UUID. clearMonsterCache is where that task is cancelled and the per-entity damage,
 * potion-task and key-set data are dropped; removeSurvivalMonsters sweeps every tracked UUID. The
 * drop methods choose a handler by which bracketed tag a config line contains, checked in a fixed
 * order.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.MonsterTypeEnum;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.core.MonsterEquipment;
import cn.galladex.monster.core.MonsterLevel;
import cn.galladex.monster.core.MonsterPotionEffect;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.hook.LibsDisguisesHook;
import cn.galladex.monster.lib.attribute.AttributeEnum;
import cn.galladex.monster.lib.attribute.AttributeUtil;
import cn.galladex.monster.lib.constants.AttributeCompatEnum;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.internal.EntitySchedulerUtil;
import cn.galladex.monster.lib.internal.HandyRunnable;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import cn.galladex.monster.lib.internal.PlayerSchedulerUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.lib.util.ProbabilityUtil;
import cn.galladex.monster.param.MonsterMobParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.Nullable;

public class MonsterPlusUtil {

    /**
     * Pending expiry tasks keyed by entity UUID. An entry is added right after the task is
     * scheduled and removed either when the task runs or by clearMonsterCache, so a present entry
     * means the monster has not yet expired or been cleared.
     */
    private static final Map<UUID, HandyRunnable> SURVIVAL_TASK_MAP = new ConcurrentHashMap<>();

    /**
     * 生成怪物
     *
     * @param location        位置
     * @param monsterTypeEnum 怪物类型
     */
    public static void spawnEntity(Location location, MonsterTypeEnum monsterTypeEnum) {
        // Uses level -1, a fresh default parameter object and no key. The result is discarded, so
        // this overload gives callers no way to see a null from a world-less location.
        spawnEntity(location, monsterTypeEnum, -1, new MonsterMobParam(), null);
    }

    /**
     * 生成怪物
     *
     * @param location         位置
     * @param monsterTypeEnum  怪物类型
     * @param level            怪物等级
     * @param monsterMobParam  怪物参数
     * @param monsterKey       怪物标识
     */
    public static LivingEntity spawnEntity(Location location, MonsterTypeEnum monsterTypeEnum, int level, MonsterMobParam monsterMobParam, @Nullable String monsterKey) {
        World world = location.getWorld();
        // Returns null before spawning anything, so callers of this overload must handle a null
        // entity.
        if (world == null) {
            return null;
        }
        // 生成怪物
        Entity entity = world.spawnEntity(location, monsterTypeEnum.getEntityType());
        // The cast assumes the enum's entity type always spawns a LivingEntity; any other type
        // would throw ClassCastException after the entity already exists in the world.
        LivingEntity livingEntity = (LivingEntity) entity;
        // 怪物标签
        MonsterLevel.setLevel(livingEntity, monsterTypeEnum.getDesc(), level, monsterMobParam.getDrops(), monsterMobParam.getSkills(), monsterMobParam.getDisplayName(), monsterMobParam.isRemoveWhenFarAway());
        // scoreboardTag
        if (StrUtil.isNotEmpty(monsterKey)) {
            // The tag is "key=.=" followed by the key, e.g. key "boss1" gives "key=.=boss1". It is
            // added only for a non-empty key.
            MonsterScoreboardTag.addScoreboardTag(livingEntity, "key=.=" + monsterKey);
        }
        // 是否需要给生物添加装备
        if (monsterTypeEnum.getEquipment()) {
            MonsterEquipment.setEquipment(livingEntity, monsterTypeEnum);
        }
        // 是否需要给生物添加药水效果
        if (monsterTypeEnum.getPotionEffect()) {
            MonsterPotionEffect.setPotionEffect(livingEntity);
        }
        // 添加参数药水效果
        if (CollUtil.isNotEmpty(monsterMobParam.getPotions())) {
            MonsterPotionEffect.setPotionEffect(livingEntity, monsterMobParam.getPotions());
        }
        // 添加AP属性
        if (CollUtil.isNotEmpty(monsterMobParam.getApAttributes())) {
            // AP attributes are applied only when the configured buffType resolves to an
            // AttributeEnum; otherwise they are skipped without any message.
            String buffType = BaseConstants.CONFIG.getString("buffType");
            AttributeEnum attributeEnum = AttributeEnum.getEnum(buffType);
            if (attributeEnum != null) {
                AttributeUtil.getInstance().addAttribute(livingEntity, monsterMobParam.getApAttributes(), attributeEnum);
            }
        }
        // 添加原生Attributes属性
        if (CollUtil.isNotEmpty(monsterMobParam.getAttributes())) {
            for (String attr : monsterMobParam.getAttributes()) {
                // Each entry reads "name:range", e.g. "max_health:20~40". Part 0 names the
                // attribute, and part 1 goes to randomRangeDouble with default 1.
                List<String> attributeList = StrUtil.strToStrList(attr, ":");
                try {
                    AttributeCompatEnum attributeCompatEnum = AttributeCompatEnum.getByName(attributeList.get(0));
                    AttributeInstance attributeInstance = livingEntity.getAttribute(attributeCompatEnum.resolve());
                    if (attributeInstance != null) {
                        // The base value is rolled per spawn, so "20~40" gives each monster its
                        // own value between 20 and 40.
                        attributeInstance.setBaseValue(RandomRangeUtil.randomRangeDouble(attributeList.get(1), 1));

                        // For max health, current health is set to the new value so the monster
                        // starts at full health. getValue includes any modifiers on top of the
                        // base value.
                        if (AttributeCompatEnum.MAX_HEALTH.equals(attributeCompatEnum)) {
                            livingEntity.setHealth(attributeInstance.getValue());
                            LegacyUtil.setMaxHealth(livingEntity, attributeInstance.getValue());
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // An unknown attribute name is rethrown as a RuntimeException naming it in
                    // lower case. This aborts the remaining setup, so no disguise is applied and
                    // no removal is scheduled, while the entity already spawned stays in the
                    // world.
                    throw new RuntimeException("配置异常,没有对应属性:" + attributeList.get(0).toLowerCase());
                }

            }
        }
        // 伪装皮肤
        LibsDisguisesHook.playerDisguise(livingEntity, monsterMobParam.getSkinName());
        // 定时删除怪物
        scheduleSurvivalRemoval(livingEntity, monsterMobParam.getSurvivalTime(), monsterMobParam.getExpireMessages(), monsterKey);

        return livingEntity;
    }

    /**
     * Does nothing for a null entity or a survival time of zero or less, so such monsters never
     * expire on their own.
     */
    private static void scheduleSurvivalRemoval(LivingEntity livingEntity, int survivalTime, List<String> expireMessage, @Nullable String monsterKey) {
        if (livingEntity == null || survivalTime <= 0) {
            return;
        }
        UUID uniqueId = livingEntity.getUniqueId();
        HandyRunnable survivalTask = new HandyRunnable() {
            @Override
            public void run() {
                // The task drops its own map entry first, so the clearMonsterCache call finds
                // nothing to cancel and does not cancel the running task. It still clears the
                // potion, damage and key data.
                SURVIVAL_TASK_MAP.remove(uniqueId);
                clearMonsterCache(uniqueId, monsterKey);
                // Entity access runs on the entity's own scheduler. A monster that is already
                // invalid or dead is left alone and no expiry message is sent, though its cache
                // was cleared just above.
                EntitySchedulerUtil.runSafeOnEntityScheduler(livingEntity, () -> {
                    if (!livingEntity.isValid() || livingEntity.isDead()) {
                        return;
                    }
                    // The custom name is read before remove() so it can fill the "name"
                    // placeholder in the expiry messages broadcast to everyone.
                    String monsterName = livingEntity.getCustomName();
                    livingEntity.remove();
                    // 处理占位符
                    List<String> messages = MonsterDamage.replaceVariables(expireMessage, MapUtil.of("name", monsterName));
                    MessageUtil.sendAllMessage(messages);
                });
            }
        };
        // The delay is in ticks at 20 per second; e.g. survivalTime 30 gives 600 ticks. The long
        // literal keeps the product from overflowing int.
        HandySchedulerUtil.runTaskLater(survivalTask, 20L * survivalTime);
        SURVIVAL_TASK_MAP.put(uniqueId, survivalTask);
    }

    /**
     * Cancels any pending expiry task, clears the potion-period tasks and the damage record, then
     * removes the UUID from the key's entity set only when a key is given. Repeated calls find
     * nothing left to remove. An emptied set stays in MONSTER_ENTITY_MAP.
     */
    public static void clearMonsterCache(UUID uniqueId, @Nullable String monsterKey) {
        HandyRunnable survivalTask = SURVIVAL_TASK_MAP.remove(uniqueId);
        if (survivalTask != null) {
            survivalTask.cancel();
        }
        MonsterPotionEffect.clearPotionPeriodTasks(uniqueId);

        MonsterPlusConstants.PLAYER_DAMAGE_MAP.remove(uniqueId);
        if (StrUtil.isEmpty(monsterKey)) {
            return;
        }
        Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get(monsterKey);
        if (CollUtil.isNotEmpty(uuids)) {
            uuids.remove(uniqueId);
        }
    }

    /**
     * 删除定时删除的怪物
     */
    public static void removeSurvivalMonsters() {
        // Iterates over a copy because clearMonsterCache removes entries from SURVIVAL_TASK_MAP
        // during the loop.
        for (UUID uniqueId : new ArrayList<>(SURVIVAL_TASK_MAP.keySet())) {
            Entity entity = Bukkit.getEntity(uniqueId);
            // No key is passed here, so the next line strips the UUID from every key's set
            // instead.
            clearMonsterCache(uniqueId, null);
            MonsterPlusConstants.MONSTER_ENTITY_MAP.values().forEach(uuids -> uuids.remove(uniqueId));
            // Bookkeeping is cleared even when the entity is not found, for example when its chunk
            // is not loaded; only a found living entity is actually removed.
            if (!(entity instanceof LivingEntity)) {
                continue;
            }
            LivingEntity livingEntity = (LivingEntity) entity;
            EntitySchedulerUtil.runSafeOnEntityScheduler(livingEntity, () -> {
                if (livingEntity.isValid()) {
                    livingEntity.remove();
                }
            });
        }
    }

    /**
     * 生成怪物
     *
     * @param livingEntity 生物
     */
    public static void spawnEntity(LivingEntity livingEntity) {
        // 判断是否为支持的怪物类型
        Optional<MonsterTypeEnum> monsterTypeEnumOptional = MonsterTypeEnum.getEnumNotOther(LegacyUtil.getEntityTypeName(livingEntity.getType()));
        // Entity types without a supported, non-"other" MonsterTypeEnum are left undecorated.
        if (!monsterTypeEnumOptional.isPresent()) {
            return;
        }
        // 怪物类型
        MonsterTypeEnum monsterTypeEnum = monsterTypeEnumOptional.get();

        // 怪物生成概率
        double allChance = BaseConstants.CONFIG.getDouble("spawnChance.all", 1.0);
        // The per-type key is "spawnChance." plus the lower-case type. It falls back to
        // spawnChance.all, which itself defaults to 1.0; e.g. all=0.5 with no per-type key gives a
        // chance of 0.5.
        double chance = BaseConstants.CONFIG.getDouble("spawnChance." + monsterTypeEnum.getType().toLowerCase(), allChance);
        // A failed roll leaves the naturally spawned entity as a plain mob without level,
        // equipment or effects.
        if (!ProbabilityUtil.pickIndex(chance)) {
            return;
        }
        // 怪物标签
        MonsterLevel.setLevel(livingEntity, monsterTypeEnum.getDesc(), -1);
        // 是否需要给生物添加装备
        if (monsterTypeEnum.getEquipment()) {
            MonsterEquipment.setEquipment(livingEntity, monsterTypeEnum);
        }
        // 是否需要给生物添加药水效果
        if (monsterTypeEnum.getPotionEffect()) {
            MonsterPotionEffect.setPotionEffect(livingEntity);
        }
    }

    /**
     * 获取掉落物品
     *
     * @param itemList  掉落配置
     * @param monsterId 怪物id
     * @return 掉落物品列表
     */
    public static List<ItemStack> getDropItemList(List<String> itemList, UUID monsterId) {
        // Each line is matched against the tags in the order ITEM, DRAWINGS, CE, IA,
        // PLAYER_INTENSIFY, COMMAND, and the first match wins through continue. AIR results are
        // dropped, and command lines yield no item.
        List<ItemStack> itemStackList = new ArrayList<>();
        for (String item : itemList) {
            if (item.contains(MonsterPlusConstants.ITEM)) {
                // 初始化物品
                ItemStack itemStack = MonsterPlusItemUtil.getItemStack(item, MonsterPlusConstants.ITEM);
                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackList.add(itemStack);
                }
                continue;
            }

            if (item.contains(MonsterPlusConstants.DRAWINGS)) {
                // 初始化物品
                ItemStack itemStack = MonsterPlusItemUtil.getDrawings(item, MonsterPlusConstants.DRAWINGS);
                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackList.add(itemStack);
                }
                continue;
            }

            if (item.contains(MonsterPlusConstants.CE)) {
                // 初始化物品
                ItemStack itemStack = MonsterPlusItemUtil.getCraftEngine(item, MonsterPlusConstants.CE);
                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackList.add(itemStack);
                }
                continue;
            }
            if (item.contains(MonsterPlusConstants.IA)) {
                // 初始化物品
                ItemStack itemStack = MonsterPlusItemUtil.getItemsAdder(item, MonsterPlusConstants.IA);
                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackList.add(itemStack);
                }
                continue;
            }
            if (item.contains(MonsterPlusConstants.PLAYER_INTENSIFY)) {
                // 初始化物品
                ItemStack itemStack = MonsterPlusItemUtil.getIntensify(item, MonsterPlusConstants.PLAYER_INTENSIFY);
                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackList.add(itemStack);
                }
                continue;
            }
            if (item.contains(MonsterPlusConstants.COMMAND)) {
                // 执行命令
                executionCommand(monsterId, item);
                continue;
            }
            // Any other bracketed line, such as the rank tags read by getTopDropItemList, is
            // skipped here rather than parsed as a material.
            if (item.contains("[") && item.contains("]")) {
                continue;
            }
            ItemStack minecraftItem = MonsterPlusItemUtil.getMinecraftItem(item);
            // 如果不是Air则加入
            if (!Material.AIR.equals(minecraftItem.getType())) {
                itemStackList.add(minecraftItem);
            }
        }
        return itemStackList;
    }

    /**
     * 执行命令
     *
     * @param monsterId 怪物id
     * @param item      物品
     */
    private static void executionCommand(UUID monsterId, String item) {
        // An optional trailing ":p" with p in [0,1] makes the command run with chance p; e.g. "say
        // hi:0.3" runs "say hi" with chance 0.3. If the text after the last colon is not such a
        // number, the whole string is kept as the command, so "minecraft:give ..." stays intact.
        item = item.replace(MonsterPlusConstants.COMMAND, "").trim();
        String command = item;

        int lastColon = item.lastIndexOf(":");
        // A colon at index 0 is never treated as the probability separator.
        if (lastColon > 0) {
            double probability = parseProbability(item.substring(lastColon + 1).trim());
            if (probability >= 0) {
                command = item.substring(0, lastColon).trim();
                if (!ProbabilityUtil.pickIndex(probability)) {
                    return;
                }
            }
        }

        // Reads indices 0 to 2, so the ranking is expected to hold at least three entries. A "无"
        // key marks an empty rank and is skipped.
        List<Map.Entry<String, Double>> topThreePlayers = MonsterDamage.getTopThreePlayers(monsterId);
        for (int i = 0; i < 3; i++) {
            Map.Entry<String, Double> entry = topThreePlayers.get(i);
            if ("无".equals(entry.getKey())) {
                continue;
            }
            String rankPrefix = MonsterDamage.getRankPrefix(i) + "Player";
            // The command runs once for each ranked player whose placeholder appears in it, and
            // each run replaces only that rank's placeholder. A command naming two ranks is
            // therefore dispatched twice, each time with the other rank's placeholder left as
            // literal text.
            if (!command.contains(rankPrefix)) {
                continue;
            }
            String playerName = entry.getKey();
            String finalCommand = StrUtil.replace(command, rankPrefix, playerName);
            PlayerSchedulerUtil.dispatchCommand(finalCommand);
        }
    }

    /**
     * Returns -1 for unparsable text or values outside [0,1]; e.g. "1.5" gives -1, so the caller
     * treats the colon as part of the command.
     */
    private static double parseProbability(String probabilityStr) {
        try {
            double probability = Double.parseDouble(probabilityStr);
            // 验证概率范围
            return (probability >= 0 && probability <= 1) ? probability : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Keys 0 to 2 always get a list, even for an empty rank, so callers can index without null
     * checks. The tag for a rank is "[" plus the upper-cased rank prefix plus the tag with its "["
     * turned into "_".
     */
    public static Map<Integer, List<ItemStack>> getTopDropItemList(List<Map.Entry<String, Double>> topThreePlayers, List<String> itemList) {
        Map<Integer, List<ItemStack>> itemStackListMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            itemStackListMap.put(i, new ArrayList<>());
            Map.Entry<String, Double> entry = topThreePlayers.get(i);
            if ("无".equals(entry.getKey())) {
                continue;
            }
            // 前缀
            String rankPrefix = "[" + MonsterDamage.getRankPrefix(i).toUpperCase();
            for (String item : itemList) {
                ItemStack itemStack = new ItemStack(Material.AIR);
                // ITEM.replace gives "_ITEM]", so the tag for a rank reads "[<PREFIX>_ITEM]".
                String itemStr = rankPrefix + MonsterPlusConstants.ITEM.replace("[", "_");
                // These checks are not exclusive: the order is ITEM, CE, IA, PLAYER_INTENSIFY,
                // DRAWINGS, so if a line matched several, the last match would win. In
                // getDropItemList the first match wins instead.
                if (item.contains(itemStr)) {
                    // 初始化物品
                    itemStack = MonsterPlusItemUtil.getItemStack(item, itemStr);
                }

                String ceStr = rankPrefix + MonsterPlusConstants.CE.replace("[", "_");
                if (item.contains(ceStr)) {
                    itemStack = MonsterPlusItemUtil.getCraftEngine(item, ceStr);
                }
                String iaStr = rankPrefix + MonsterPlusConstants.IA.replace("[", "_");
                if (item.contains(iaStr)) {
                    itemStack = MonsterPlusItemUtil.getItemsAdder(item, iaStr);
                }

                String playerIntensifyStr = rankPrefix + MonsterPlusConstants.PLAYER_INTENSIFY.replace("[", "_");
                if (item.contains(playerIntensifyStr)) {
                    itemStack = MonsterPlusItemUtil.getIntensify(item, playerIntensifyStr);
                }

                String drawingsStr = rankPrefix + MonsterPlusConstants.DRAWINGS.replace("[", "_");
                if (item.contains(drawingsStr)) {
                    itemStack = MonsterPlusItemUtil.getDrawings(item, drawingsStr);
                }

                if (!Material.AIR.equals(itemStack.getType())) {
                    itemStackListMap.get(i).add(itemStack);
                }
            }
        }
        return itemStackListMap;
    }

    /**
     * 获取图纸物品
     *
     * @param item 掉落配置
     * @return 图纸物品
     */
    public static Map<ItemStack, Integer> getDrawingsItem(String item) {
        // Returns a single-entry map of item to amount. Tagged lines use the built stack's own
        // amount, and AIR is not filtered here.
        int amount = 1;
        if (item.contains(MonsterPlusConstants.ITEM)) {
            // 初始化物品
            ItemStack itemStack = MonsterPlusItemUtil.getItemStack(item, MonsterPlusConstants.ITEM);
            return MapUtil.of(itemStack, itemStack.getAmount());
        }
        if (item.contains(MonsterPlusConstants.CE)) {
            // 初始化物品
            ItemStack itemStack = MonsterPlusItemUtil.getCraftEngine(item, MonsterPlusConstants.CE);
            return MapUtil.of(itemStack, itemStack.getAmount());
        }
        if (item.contains(MonsterPlusConstants.IA)) {
            // 初始化物品
            ItemStack itemStack = MonsterPlusItemUtil.getItemsAdder(item, MonsterPlusConstants.IA);
            return MapUtil.of(itemStack, itemStack.getAmount());
        }
        if (item.contains(MonsterPlusConstants.PLAYER_INTENSIFY)) {
            // 初始化物品
            ItemStack itemStack = MonsterPlusItemUtil.getIntensify(item, MonsterPlusConstants.PLAYER_INTENSIFY);
            return MapUtil.of(itemStack, itemStack.getAmount());
        }

        if (item.contains(MonsterPlusConstants.DRAWINGS)) {
            // 初始化物品
            ItemStack itemStack = MonsterPlusItemUtil.getDrawings(item, MonsterPlusConstants.DRAWINGS);
            return MapUtil.of(itemStack, itemStack.getAmount());
        }
        // Any untagged line is treated as a bare material name with amount 1.
        return MapUtil.of(new ItemStack(ItemStackUtil.getMaterial(item)), amount);
    }

    /**
     * 获取玩家
     * @param sender   执行者
     * @param playerName 玩家名
     * @return 玩家
     */
    public static Player getPlayer(CommandSender sender, String playerName) {
        // The PLAYER keyword means the sender; a non-player sender gets the noPlayerFailureMsg
        // text and null. Any other name resolves to an online player, or null if no such player is
        // online.
        if (MonsterPlusConstants.PLAYER.equalsIgnoreCase(playerName)) {
            if (BaseUtil.isNotPlayer(sender)) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
                return null;
            }
            return (Player) sender;
        }
        return BaseUtil.getOnlinePlayer(playerName).orElse(null);
    }

    public static PotionEffectType getIncreaseDamage() {
        // Resolved by name through LegacyUtil rather than by a direct constant.
        return LegacyUtil.getPotionEffectTypeByName("increase_damage");
    }
}
