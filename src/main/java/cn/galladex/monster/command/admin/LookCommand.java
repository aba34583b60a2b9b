/*
 * Lists the monsters tracked in the shared MonsterPlusConstants.MONSTER_ENTITY_MAP, which maps a
 * key to a set of entity UUIDs, as clickable chat text, and carries out the actions those clicks
 * send back. Each button runs "/monsterplus look <action> ...", which re-enters onCommand, so
 * args[1] picks the action and later args carry the key or UUID. The actions can view a key's
 * entities, teleport to one, remove one, remove a key, remove every tracked entity, or clear
 * tagged monsters from all worlds. Each removal goes through removeEntity, which runs on the
 * entity's scheduler via EntitySchedulerUtil, paired with MonsterPlusUtil.clearMonsterCache and
 * removal from the map. removeAll and removePrevious are public static, so they can be called
 * without a command instance.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.internal.EntitySchedulerUtil;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.lib.util.RgbTextUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * 查看怪物
 *
 */
public class LookCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "look";
    }

    @Override
    public String permission() {
        return "monsterPlus.look";
    }

    @Override
    public void tab(HandyTab tab) {
        // Only "removeAll" and "clear" are suggested; tp, view, remove and removebykey are reached
        // through the click buttons built by look and view.
        tab.next(Arrays.asList("removeAll", "clear"));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // args[0] is this subcommand's own word, so a length of 1 means no action was given and
        // the summary is shown.
        if (args.length == 1) {
            look(sender);
            return;
        }
        String type = args[1];
        // The action is lower-cased before matching, so the suggested "removeAll" and the clicked
        // "removeall" reach the same branch; unknown actions fall to default and do nothing.
        switch (type.toLowerCase()) {
            case "tp":
                // Each parameterised action checks its argument count first, so args[2] and
                // args[3] are only read when present.
                AssertUtil.notTrue(args.length < 3, BaseUtil.getLangMsg("paramFailureMsg"));
                tp(sender, args[2]);
                break;
            case "remove":
                AssertUtil.notTrue(args.length < 4, BaseUtil.getLangMsg("paramFailureMsg"));
                remove(sender, args[2], args[3]);
                break;
            case "view":
                AssertUtil.notTrue(args.length < 3, BaseUtil.getLangMsg("paramFailureMsg"));
                view(sender, args[2]);
                break;
            case "removebykey":
                AssertUtil.notTrue(args.length < 3, BaseUtil.getLangMsg("paramFailureMsg"));
                removeByKey(sender, args[2]);
                break;
            case "removeall":
                LookCommand.removeAll();
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookRemoveMonster"));
                break;
            case "clear":
                LookCommand.removeByWorld(sender);
                break;
            default:
                break;
        }
    }

    /**
     * 查看怪物
     *
     * @param sender 命令发送者
     */
    private void look(CommandSender sender) {
        Map<String, Set<UUID>> monsterEntityMap = MonsterPlusConstants.MONSTER_ENTITY_MAP;
        // The first check covers an empty map; the filtered copy below covers a map whose keys all
        // hold empty sets.
        if (monsterEntityMap.isEmpty()) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookNoMonster"));
            return;
        }
        // The copy keeps only keys with at least one UUID, so keys emptied by earlier removals get
        // no row or buttons.
        monsterEntityMap = monsterEntityMap.entrySet().stream().filter(s -> CollUtil.isNotEmpty(s.getValue())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        if (monsterEntityMap.isEmpty()) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookNoMonster"));
            return;
        }
        // Counts tracked UUIDs, not live entities: keys a with 2 and b with 3 give 5, even if some
        // are no longer loaded.
        int number = 0;
        for (String key : monsterEntityMap.keySet()) {
            number += monsterEntityMap.get(key).size();
        }
        RgbTextUtil rgbTextUtil = RgbTextUtil.init("&7========================\n");
        rgbTextUtil.addExtra(RgbTextUtil.init(BaseUtil.getLangMsg("lookHaveMonster").replace("${number}", number + "")));
        // The trailing "1" becomes args[2], which the removeall branch never reads.
        rgbTextUtil.addExtra(RgbTextUtil.init(" &8[&c\u3128&8] ").addClickCommand("/monsterplus look removeall 1"));
        for (String mapKey : monsterEntityMap.keySet()) {
            Set<UUID> uuids = monsterEntityMap.get(mapKey);
            // One row per key: its UUID count, then a SEE button that runs view and a remove
            // button that runs removebykey for that key.
            rgbTextUtil.addExtra(RgbTextUtil.init("\n&7" + mapKey + ": &f" + uuids.size()));
            rgbTextUtil.addExtra(RgbTextUtil.init(" &8[&aSEE&8] ").addClickCommand("/monsterplus look view " + mapKey));
            rgbTextUtil.addExtra(RgbTextUtil.init(" &8[&c\u3128&8] ").addClickCommand("/monsterplus look removebykey " + mapKey));
        }
        rgbTextUtil.addExtra(RgbTextUtil.init("\n&7========================"));
        rgbTextUtil.send(sender);
    }

    private void view(CommandSender sender, String mapKey) {
        Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get(mapKey);
        if (CollUtil.isEmpty(uuids)) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookNoMonster"));
            return;
        }
        RgbTextUtil rgbTextUtil = RgbTextUtil.init("&7========================\n");
        // The header count is the set size, while the loop below skips UUIDs with no loaded
        // entity, so fewer rows than the count can appear.
        rgbTextUtil.addExtra(RgbTextUtil.init(BaseUtil.getLangMsg("lookHaveMonster").replace("${number}", uuids.size() + "")));
        for (UUID uuid : uuids) {
            Entity entity = Bukkit.getEntity(uuid);
            if (entity == null) {
                continue;
            }
            RgbTextUtil childText = RgbTextUtil.init("\n" + entity.getCustomName());
            // Each row's buttons carry the UUID, and also the key for remove, so the follow-up
            // command can find the entry again.
            childText.addExtra(RgbTextUtil.init(" &8[&aTP&8] ").addClickCommand("/monsterplus look tp " + uuid));
            childText.addExtra(RgbTextUtil.init(" &8[&c\u3128&8] ").addClickCommand("/monsterplus look remove " + mapKey + " " + uuid));
            rgbTextUtil.addExtra(childText);
        }
        rgbTextUtil.addExtra(RgbTextUtil.init("\n&7========================"));
        rgbTextUtil.send(sender);
    }

    private void tp(CommandSender sender, String uuid) {
        // UUID.fromString throws on a malformed string, so a hand-typed bad UUID fails here before
        // any lookup.
        Entity entity = Bukkit.getEntity(UUID.fromString(uuid));
        if (entity == null) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookRemoveMonster"));
            return;
        }
        // The sender is checked as a player only after the entity is found, so the console is told
        // about a missing entity before being told it is not a player.
        Player player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        player.teleport(entity.getLocation());
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookTpMonster"));
    }

    private void remove(CommandSender sender, String mapKey, String uuidStr) {
        Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get(mapKey);
        if (CollUtil.isEmpty(uuids)) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookNoMonster"));
            return;
        }
        // An explicit iterator is used so the matching UUID can be dropped from the live set with
        // it.remove() while iterating.
        Iterator<UUID> it = uuids.iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            // Every UUID is compared as a string with the argument; a set holds at most one equal
            // UUID, so at most one entry is removed.
            if (!uuid.toString().equals(uuidStr)) {
                continue;
            }
            Entity entity = Bukkit.getEntity(uuid);
            if (entity != null) {
                removeEntity(entity);
            }
            // The UUID leaves the set and the cache even when the entity is not loaded, so stale
            // entries are cleaned up too.
            it.remove();
            MonsterPlusUtil.clearMonsterCache(uuid, mapKey);
        }
        // The confirmation is sent whether or not any UUID matched.
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookRemoveMonster"));
    }

    /**
     * 根据类型移除
     *
     * @param sender 命令发送者
     * @param mapKey key
     */
    private void removeByKey(CommandSender sender, String mapKey) {
        Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get(mapKey);
        if (CollUtil.isEmpty(uuids)) {
            // 没有怪物
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookNoMonster"));
            return;
        }
        // The set is only read during this loop; the whole key is dropped from the map after it
        // finishes.
        for (UUID uuid : uuids) {
            Entity entity = Bukkit.getEntity(uuid);
            if (entity != null) {
                removeEntity(entity);
            }
            MonsterPlusUtil.clearMonsterCache(uuid, mapKey);
        }
        MonsterPlusConstants.MONSTER_ENTITY_MAP.remove(mapKey);
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookRemoveMonster"));
    }

    /**
     * 移除所有怪物
     */
    public static void removeAll() {
        // Every tracked entity is removed and uncached key by key, then the map is cleared in one
        // step at the end.
        for (String mapKey : MonsterPlusConstants.MONSTER_ENTITY_MAP.keySet()) {
            Set<UUID> uuids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get(mapKey);
            for (UUID uuid : uuids) {
                Entity entity = Bukkit.getEntity(uuid);
                if (entity != null) {
                    removeEntity(entity);
                }
                MonsterPlusUtil.clearMonsterCache(uuid, mapKey);
            }
        }
        MonsterPlusConstants.MONSTER_ENTITY_MAP.clear();
    }

    /**
     * 移除各世界中已存在的插件怪物
     */
    public static void removePrevious() {
        // Scans living entities in every loaded world for the MonsterPlus tag with a non-empty
        // monster key. It does not touch MONSTER_ENTITY_MAP or the cache; it only removes the
        // entities.
        for (World world : Bukkit.getWorlds()) {
            for (LivingEntity livingEntity : world.getLivingEntities()) {
                if (MonsterScoreboardTag.isMonsterPlus(livingEntity) && !StrUtil.isEmpty(MonsterScoreboardTag.getMonsterKey(livingEntity))) {
                    removeEntity(livingEntity);
                }
            }
        }
    }

    /**
     * 根据世界移除
     *
     * @param sender 执行者
     */
    private static void removeByWorld(CommandSender sender) {
        // Unlike removeAll, this finds monsters by their tag in the worlds rather than through the
        // map, so tagged entities missing from the map are removed too.
        List<World> worlds = Bukkit.getWorlds();
        for (World world : worlds) {
            List<Entity> entities = world.getEntities();
            for (Entity entity : entities) {
                if (!(entity instanceof LivingEntity)) {
                    continue;
                }
                LivingEntity livingEntity = (LivingEntity) entity;
                // The validity and tag checks run inside the scheduled task, so they see the
                // entity's state when the task runs; an entity that died or unloaded meanwhile is
                // skipped.
                EntitySchedulerUtil.runSafeOnEntityScheduler(livingEntity, () -> {
                    if (!livingEntity.isValid()) {
                        return;
                    }
                    if (!MonsterScoreboardTag.isMonsterPlus(livingEntity)) {
                        return;
                    }
                    MonsterPlusUtil.clearMonsterCache(livingEntity.getUniqueId(), MonsterScoreboardTag.getMonsterKey(livingEntity));
                    livingEntity.remove();
                });
            }
        }
        // The map is cleared right after scheduling, without waiting for the scheduled removals to
        // run.
        MonsterPlusConstants.MONSTER_ENTITY_MAP.clear();
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("lookRemoveMonster"));
    }

    /**
     * 移除实体
     *
     * @param entity 实体
     */
    private static void removeEntity(Entity entity) {
        // Entities that are not LivingEntity are left in the world; callers still clear their map
        // and cache entries.
        if (!(entity instanceof LivingEntity)) {
            return;
        }
        LivingEntity livingEntity = (LivingEntity) entity;
        EntitySchedulerUtil.runSafeOnEntityScheduler(livingEntity, () -> {
            if (!livingEntity.isValid()) {
                return;
            }
            livingEntity.remove();
        });
    }

}
