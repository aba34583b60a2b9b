/*
 * Splits the handling of a plugin monster's death into four handlers on the same event, ordered by
 * priority: LOWEST replaces vanilla drops with the configured ones, LOW hands reward items to the
 * top three damage dealers, NORMAL broadcasts the death messages, and HIGH clears the per-monster
 * cache. The first three read the monster's scoreboard-tag data, damage ranking and runtime
 * parameters, so the cache clearing has to stay on the latest priority. The autoPickup config flag
 * decides whether items go straight into inventories or land on the ground.
 */
package cn.galladex.monster.listener.custom;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.event.MonsterPlusEntityDeathEvent;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.SpawnRuntimeParam;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 死亡事件
 */
@HandyListener
public class MonsterPlusEntityDeathEventListener implements Listener {

    /**
     * 怪物掉落物品处理
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onEvent(MonsterPlusEntityDeathEvent event) {
        // 物品信息为空直接返回
        List<String> dropsList = MonsterScoreboardTag.getDrops(event.getEntity());
        // Monsters without drop entries keep their vanilla drops, because the clear below is
        // skipped.
        if (CollUtil.isEmpty(dropsList)) {
            return;
        }
        // 清空原版掉落物品
        event.getDrops().clear();
        // Resolves the tag's drop entries into real stacks for this entity's UUID; vanilla drops
        // are already cleared, so an empty result leaves the monster dropping nothing.
        List<ItemStack> dropItemList = MonsterPlusUtil.getDropItemList(dropsList, event.getEntity().getUniqueId());
        if (CollUtil.isEmpty(dropItemList)) {
            return;
        }
        // 直接拾取
        boolean autoPickup = BaseConstants.CONFIG.getBoolean("autoPickup");
        Player killer = event.getEntity().getKiller();
        // 未开启直接拾取或不存在击杀者
        if (!autoPickup || killer == null) {
            // Items take the normal death-drop path here, marked with the NONE owner value when
            // the hidden tip is enabled.
            for (ItemStack itemStack : dropItemList) {
                setDropHdTip(itemStack, MonsterPlusConstants.NONE);
            }
            event.getDrops().addAll(dropItemList);
            return;
        }
        // 给击杀者发放物品
        for (ItemStack itemStack : dropItemList) {
            // With autoPickup on and a player killer, nothing is added to the event drops, so the
            // items reach only the killer.
            ItemStackUtil.addItem(killer, itemStack);
        }
    }

    /**
     * 伤害前三名的掉落物品处理
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onEvent1(MonsterPlusEntityDeathEvent event) {
        // 物品信息为空直接返回
        List<String> dropsList = MonsterScoreboardTag.getDrops(event.getEntity());
        if (CollUtil.isEmpty(dropsList)) {
            return;
        }
        Location location = event.getEntity().getLocation();
        World world = location.getWorld();
        if (world == null) {
            return;
        }
        // 获取前三名的伤害记录
        List<Map.Entry<String, Double>> topThreePlayers = MonsterDamage.getTopThreePlayers(event.getEntity().getUniqueId());
        // The result is read by rank index i in the loop below, one list of reward stacks per
        // rank.
        Map<Integer, List<ItemStack>> topDropItemList = MonsterPlusUtil.getTopDropItemList(topThreePlayers, dropsList);
        if (MapUtil.isEmpty(topDropItemList)) {
            return;
        }
        boolean autoPickup = BaseConstants.CONFIG.getBoolean("autoPickup");
        // Ranks 0, 1 and 2 are indexed directly, so this expects both the ranking list and the
        // reward map to hold an entry for each of the three ranks.
        for (int i = 0; i < 3; i++) {
            // 物品掉落
            Map.Entry<String, Double> entry = topThreePlayers.get(i);
            List<ItemStack> itemStacks = topDropItemList.get(i);
            if (autoPickup) {
                Optional<Player> onlinePlayer = BaseUtil.getOnlinePlayer(entry.getKey());
                if (onlinePlayer.isPresent()) {
                    for (ItemStack itemStack : itemStacks) {
                        ItemStackUtil.addItem(onlinePlayer.get(), itemStack);
                    }
                }
                // With autoPickup on, a ranked player who is offline gets nothing: the loop moves
                // on without dropping their items.
                continue;
            }
            OfflinePlayer offlinePlayer = BaseUtil.getOfflinePlayer(entry.getKey());
            for (ItemStack itemStack : itemStacks) {
                setDropHdTip(itemStack, entry.getKey());
                Item item = world.dropItemNaturally(location, itemStack);
                // Dropped rewards are owned by the ranked player's UUID and get a 60-tick pickup
                // delay, three seconds at the standard 20 ticks per second.
                item.setOwner(offlinePlayer.getUniqueId());
                item.setPickupDelay(60);
            }
        }
    }

    /**
     * 怪物死亡公告
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onEvent2(MonsterPlusEntityDeathEvent event) {
        String monsterKey = MonsterScoreboardTag.getMonsterKey(event.getEntity());
        if (StrUtil.isEmpty(monsterKey)) {
            return;
        }
        // 获取怪物的运行时数据
        SpawnRuntimeParam spawnRuntimeParam = MonsterPlusConstants.SPAWN_RUNTIME_PARAM_MAP.get(monsterKey);
        if (spawnRuntimeParam == null || spawnRuntimeParam.getMonsterMob() == null || CollUtil.isEmpty(spawnRuntimeParam.getMonsterMob().getDeathMessages())) {
            return;
        }
        UUID monsterId = event.getEntity().getUniqueId();
        // 获取前三名的伤害记录
        List<Map.Entry<String, Double>> topThreePlayers = MonsterDamage.getTopThreePlayers(monsterId);
        // Eight slots fit the six rank entries plus name and killer.
        HashMap<String, String> variables = MapUtil.newHashMapWithExpectedSize(8);
        for (int i = 0; i < 3; i++) {
            Map.Entry<String, Double> entry = topThreePlayers.get(i);
            String rankPrefix = MonsterDamage.getRankPrefix(i);
            variables.put(rankPrefix + "Player", entry.getKey());
            // Damage is shown with two decimals, so 123.456 becomes 123.46.
            variables.put(rankPrefix + "Damage", String.format("%.2f", entry.getValue()));
        }
        variables.put("name", event.getEntity().getCustomName());
        // Without a player killer, the killer placeholder reuses whatever was stored under
        // onePlayer in the loop above.
        variables.put("killer", event.getEntity().getKiller() != null ? event.getEntity().getKiller().getName() : variables.get("onePlayer"));
        List<String> deathMessages = MonsterDamage.replaceVariables(spawnRuntimeParam.getMonsterMob().getDeathMessages(), variables);
        MessageUtil.sendAllMessage(deathMessages);
    }

    /**
     * 清除缓存
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEvent3(MonsterPlusEntityDeathEvent event) {
        String monsterKey = MonsterScoreboardTag.getMonsterKey(event.getEntity());
        UUID uniqueId = event.getEntity().getUniqueId();
        // Unlike the announcement handler, this one does not return on an empty monsterKey, so the
        // key is passed on as it is.
        MonsterPlusUtil.clearMonsterCache(uniqueId, monsterKey);
    }

    /**
     * 设置掉落物品的归属
     */
    private void setDropHdTip(ItemStack itemStack, String playerName) {
        // Acts only when the DROP_HD_TIP flag is on; the name, or the NONE marker, is saved as
        // persistent data on the item's meta, which takes effect only once set back on the stack.
        if (!BaseConstants.CONFIG.getBoolean(MonsterPlusConstants.DROP_HD_TIP)) {
            // 未开启掉落隐藏提示
            return;
        }
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        ItemMetaUtil.setPersistentData(itemMeta, playerName, MonsterPlusConstants.DROP_HD_TIP);
        itemStack.setItemMeta(itemMeta);
    }
}
