/*
 * Drives each /monsterplus sub-command end to end on one shared test server, sending a command
 * line, ticking once, then asserting on the replies, spawned entities, inventory items, data files
 * and plug-in maps that result. Every command goes through as(), which notes where the sender's
 * message log ends, dispatches, ticks and returns only the new lines, so earlier output never
 * leaks into an assertion. spawned() and items() read world and inventory state around that call.
 * All tests share the server, its default player and Alex, who is added once in start(), so
 * inventories are cleared where counts matter and written data files and granted permissions stay
 * for later tests.
 */
package cn.galladex.monster.command;

import static cn.galladex.monster.TestServer.dataFile;
import static cn.galladex.monster.TestServer.player;
import static cn.galladex.monster.TestServer.server;
import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.core.MonsterScoreboardTag;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.*;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The /monsterplus sub-commands on the bundled examples, and the checks they rest on. */
class CommandsTest {
    /**
     * Expected replies, compared in full with their leading colour code: a bad argument list, a
     * sender that is not a player or a named player who is not online, and a rejected amount,
     * which the tests show covers both a non-number and zero.
     */
    static final String PARAM = "§c参数错误,请检查命令!", NO_PLAYER = "§c该命令只能由玩家执行或玩家不在线!", AMOUNT = "§c数量必须为数字!";
    /**
     * Second online player; the permission test shows he has none of the plug-in's nodes, so he
     * serves both as a refused sender and as a named target.
     */
    static StandInPlayer alex;

    @BeforeAll
    static void start() throws Exception {
        // An empty customiser, so the server starts on the bundled example files as they are.
        TestServer.start(s -> {});
        alex = server.addPlayer("Alex", false);
        // One tick runs work scheduled for the next tick, such as the join, before any test
        // dispatches.
        server.tick(1);
    }

    /** Runs a line as the sender through the command map, one tick on, and returns what the sender was told. */
    static List<String> as(CommandSender s, String line) {
        // Players keep their own message list; every other sender, the console included, reads the
        // shared console log.
        List<String> log = s instanceof StandInPlayer ? ((StandInPlayer) s).getMessages() : server.getConsoleMessages();
        // Noting the length first means only this line's replies are returned, e.g. a log of 7
        // messages that grows to 9 yields subList(7, 9).
        int from = log.size();
        server.dispatchCommand(s, line);
        // The tick lets replies and spawns made one tick later land before the log is read.
        server.tick(1);
        // subList is a view of the live log, which later commands keep growing, so it is copied.
        return new ArrayList<>(log.subList(from, log.size()));
    }

    static List<String> as(String line) {
        return as(player, line);
    }

    /**
     * Snapshots the world's entities, runs the line as the default player, asserts the replies
     * include told, and returns only living entities missing from the snapshot; anything else
     * spawned in that tick would be returned too.
     */
    static List<LivingEntity> spawned(String line, String told) {
        Set<Entity> before = new HashSet<>(server.getWorld("world").getEntities());
        assertTrue(as(line).contains(told));
        return server.getWorld("world").getLivingEntities().stream().filter(e -> !before.contains(e)).toList();
    }

    /**
     * Empty inventory slots are null and are skipped; the result keeps slot order.
     */
    static List<ItemStack> items(StandInPlayer p, Material m) {
        return Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == m).toList();
    }

    // Levelled monsters named by the level template, equipped (zombie) or strengthened (spider); argument checks.
    @Test
    void spawn() {
        List<LivingEntity> zombies = spawned("monsterplus spawn zombie 2", "§a已生成 2 只 僵尸");
        assertEquals(2, zombies.size());
        for (LivingEntity z : zombies) {
            assertEquals(EntityType.ZOMBIE, z.getType());
            assertTrue(MonsterPlusApi.isMonsterPlus(z));
            // The name must be a colour code f, e or c, then the monster's own stored level in
            // brackets with 级, then any text ending in the type name.
            assertTrue(z.getCustomName().matches("§[fec]\\[" + MonsterPlusApi.getLevel(z) + "级].*僵尸"), z.getCustomName());
            // 0.085 is the game's default hand drop chance, so a different value shows the plug-in
            // set the zombie's equipment drop chance.
            assertNotEquals(0.085F, z.getEquipment().getItemInMainHandDropChance());
        }
        // Without a count exactly one monster is spawned; the spider shows strengthening through a
        // potion effect rather than equipment.
        LivingEntity spider = spawned("monsterplus spawn spider", "§a已生成 1 只 蜘蛛").get(0);
        assertTrue(spider.hasPotionEffect(PotionEffectType.INCREASE_DAMAGE));
        // Each argument error answers with exactly one line: no type, an unknown type, then a
        // count that is not a number.
        assertEquals(List.of(PARAM), as("monsterplus spawn"));
        assertEquals(List.of("§c不支持的怪物类型: dragon"), as("monsterplus spawn dragon 2"));
        assertEquals(List.of(AMOUNT), as("monsterplus spawn zombie x"));
    }

    // Monsters from the zombieKing template (name, drops, skills, attributes, potions).
    @Test
    void spawnCustom() {
        List<LivingEntity> kings = spawned("monsterplus spawnCustom zombieKing 2", "§a已生成 2 只 §4僵尸王");
        assertEquals(2, kings.size());
        LivingEntity king = kings.get(0);
        assertEquals("§4僵尸王", king.getCustomName());
        // Drops and skills are read back from the monster's scoreboard tags in template order; the
        // first two drops name item and drawing templates as file_key, the third a plain material.
        assertEquals(List.of("[ITEM]example.yml_sword:1:1", "[DRAWINGS]example.yml_sword:1:1", "IRON_INGOT:2:1"), MonsterScoreboardTag.getDrops(king));
        assertEquals(List.of("attackBlitz.yml", "spawnBerserk.yml"), MonsterScoreboardTag.getSkill(king));
        // Only the range 40 to 60 is asserted for base max health, not an exact value.
        double base = king.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        assertTrue(base >= 40 && base <= 60, "" + base);
        assertTrue(king.hasPotionEffect(PotionEffectType.getByName("SPEED")));
        assertEquals(List.of("§c不支持的怪物类型: nope"), as("monsterplus spawnCustom nope"));
        // A count of 0 is refused with the same message as a non-numeric count.
        assertEquals(List.of(AMOUNT), as("monsterplus spawnCustom zombieKing 0"));
    }

    // A spawn point file with the fast values and the remark, loaded and spawning at once.
    @Test
    void createSpawn() throws Exception {
        // Only the first reply is compared, since further lines may follow; the words after the
        // preset name form the remark.
        assertEquals(List.of("§a已创建 僵尸 刷新点, 文件: spawns/zombie_spawn.yml"), as("monsterplus createSpawn zombieKing boss 王 点").subList(0, 1));
        File file = dataFile("spawns/zombie_spawn.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        String key = yml.getKeys(false).iterator().next();
        // The point's key starts with the template name and an underscore, and the remark words
        // are written into the file as a comment joined by a space.
        assertTrue(key.startsWith("zombieKing_") && Files.readString(file.toPath()).contains("# 王 点"));
        // Time 600 and level range 30,50 come from the boss preset named on the command line.
        assertEquals(600, yml.getInt(key + ".time"));
        assertEquals("30,50", yml.getString(key + ".level"));
        // Spawned monsters are tracked under the spawn file's name without extension, a #, and the
        // point key; one is already present, so the point spawns as soon as it is created.
        Set<UUID> ids = MonsterPlusConstants.MONSTER_ENTITY_MAP.get("zombie_spawn#" + key);
        assertEquals(1, ids.size());
        int level = MonsterPlusApi.getLevel((LivingEntity) server.getEntity(ids.iterator().next()));
        assertTrue(level >= 30 && level <= 50);
        assertEquals(List.of(PARAM), as("monsterplus createSpawn"));
        assertEquals(List.of("§c不支持的怪物类型: nope"), as("monsterplus createSpawn nope"));
    }

    // Items and drawings with name, lore and persistent data, to the sender, ${player} or a named player.
    @Test
    void itemAndDrawings() {
        player.getInventory().clear();
        // Diamond swords don't stack, so two from this line and one for ${player}, which resolves
        // to the sender, make three stacks.
        assertEquals(List.of("§a你获得了物品 §b僵尸王之剑"), as("monsterplus item example.yml_sword 2"));
        as("monsterplus item example.yml_sword 1 ${player}");
        List<ItemStack> swords = items(player, Material.DIAMOND_SWORD);
        assertEquals(3, swords.size());
        ItemMeta meta = swords.get(0).getItemMeta();
        assertEquals("§b僵尸王之剑", meta.getDisplayName());
        assertEquals(List.of("§7击败僵尸王获得"), meta.getLore());
        assertEquals(Map.of(Enchantment.getByName("DAMAGE_ALL"), 5), meta.getEnchants());
        assertTrue(MonsterPlusApi.isMonsterPlusItem(swords.get(0)));
        // Giving to another online player sends the sender nothing, and Alex receives the sword.
        assertTrue(as("monsterplus item example.yml_sword 1 Alex").isEmpty());
        assertEquals(1, items(alex, Material.DIAMOND_SWORD).size());
        assertEquals(List.of(NO_PLAYER), as("monsterplus item example.yml_sword 1 Nobody"));
        assertEquals(List.of("§c物品 nope 不存在"), as("monsterplus item nope"));
        assertEquals(List.of(AMOUNT), as("monsterplus item example.yml_sword x"));
        assertEquals(List.of(PARAM), as("monsterplus item"));

        // Paper stacks, so an amount of 2 becomes one stack of 2.
        assertEquals(List.of("§a你获得了设计图 §e僵尸王之剑设计图"), as("monsterplus drawings example.yml_sword 2"));
        ItemStack drawing = items(player, Material.PAPER).get(0);
        assertEquals(2, drawing.getAmount());
        // The lore lists the recipe's materials by readable name with their counts.
        assertTrue(drawing.getItemMeta().getLore().containsAll(List.of("§7右键打开合成界面, 所需材料:", "Diamond : 2", "Iron Ingot : 3")));
        // The drawing's persistent data under the plugin's drawings key holds the reference to the
        // item it crafts.
        assertTrue(drawing.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(TestServer.plugin, "drawings"), PersistentDataType.STRING).contains("[ITEM]example.yml_sword:1"));
        assertEquals(List.of("§c设计图 nope 不存在"), as("monsterplus drawings nope"));
    }

    // Only stacks matching a template by type, name and lore but differing otherwise are replaced, amounts kept.
    @Test
    void migrate() {
        player.getInventory().clear();
        // The template sword given here already matches fully and must not be counted.
        as("monsterplus item example.yml_sword");
        as("monsterplus drawings example.yml_sword 5");
        ItemStack old = items(player, Material.PAPER).get(0);
        ItemMeta meta = old.getItemMeta();
        // Stripping the drawings key keeps type, name and lore but changes the data, so this paper
        // looks like an outdated copy.
        meta.getPersistentDataContainer().remove(new NamespacedKey(TestServer.plugin, "drawings"));
        old.setItemMeta(meta);
        // A sword with the template's name but no lore differs in lore, so it must be left alone.
        ItemStack other = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta otherMeta = other.getItemMeta();
        otherMeta.setDisplayName("§b僵尸王之剑");
        other.setItemMeta(otherMeta);
        player.getInventory().addItem(other);
        // The count is the amount of the replaced stack, 5, not the number of stacks.
        assertEquals(List.of("§a已迁移 5 个物品为最新版本"), as("monsterplus migrate"));
        ItemStack now = items(player, Material.PAPER).get(0);
        assertEquals(5, now.getAmount());
        assertTrue(now.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(TestServer.plugin, "drawings"), PersistentDataType.STRING));
        // An equal stack still being present shows the lore-less sword was untouched.
        assertTrue(items(player, Material.DIAMOND_SWORD).contains(other));
        assertEquals(List.of("§7背包中没有需要迁移的物品"), as("monsterplus migrate ${player}"));
        assertEquals(List.of(NO_PLAYER), as("monsterplus migrate Nobody"));
        // old still carries the stripped meta, so Alex now holds an outdated stack of 5.
        alex.getInventory().addItem(old);
        as("monsterplus migrate Alex");
        // The report goes to Alex's own messages, as he is the migrated player.
        assertTrue(alex.getMessages().contains("§a已迁移 5 个物品为最新版本"));
    }

    // /toggleDrop and the sub-command flip the player's own setting, for any player.
    @Test
    void toggleDrop() {
        // From the unset state the first toggle turns dropping on; the second, through the
        // sub-command, turns it off again.
        assertEquals(List.of("§8[§a✔§8] §a已开启本次登录可丢弃物品,请谨慎操作"), as(alex, "toggleDrop"));
        assertTrue(MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.get(alex.getUniqueId()));
        assertEquals(List.of("§8[§c✘§8] §7已关闭本次登录可丢弃物品"), as(alex, "monsterplus toggleDrop"));
        assertFalse(MonsterPlusConstants.PLAYER_DROP_ITEM_MAP.get(alex.getUniqueId()));
        // The console cannot hold the setting, so it is refused.
        assertEquals(List.of(NO_PLAYER), as(server.getConsoleSender(), "toggleDrop"));
    }

    // Each reload part picks up a new file, with its message.
    @Test
    void reload() throws Exception {
        // New files are written into the data folder before each reload part runs.
        Files.writeString(dataFile("mobs/extra.yml").toPath(), "ghost:\n  entityType: HUSK\n  displayName: '&7幽灵'\n");
        // This spawn point uses the new ghost template, so mobs must be reloaded before spawns.
        Files.writeString(dataFile("spawns/extra.yml").toPath(), "p:\n  enable: true\n  mobId: ghost\n  time: 60\n  lastSpawnTime: 0\n"
                + "  world: world\n  x: 9.0\n  y: 64.0\n  z: 9.0\n  number: 1\n  maxNumber: 1\n  level: '1,5'\n");
        Files.writeString(dataFile("item/more.yml").toPath(), "axe:\n  material: IRON_AXE\n  name: '&7斧'\n");
        Files.writeString(dataFile("drawings/more.yml").toPath(), "axe:\n  material: PAPER\n  name: '&7斧图'\n  item: IRON_AXE\n");
        // Appended, so the existing presets stay and quick is added.
        Files.writeString(dataFile("fastSpawn.yml").toPath(), "quick:\n  time: 5\n", StandardOpenOption.APPEND);
        assertEquals(List.of("§3Monster§bPlus§a怪物模板(mobs)重载完毕..."), as("monsterplus reload mobs"));
        assertTrue(MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.containsKey("ghost"));
        // Replies are checked with contains, as reloading spawns may print more lines.
        assertTrue(as("monsterplus reload spawns").contains("§3Monster§bPlus§a刷新点(spawns)重载完毕..."));
        // lastSpawnTime 0 lets the new point spawn its one monster right after the reload.
        assertEquals(1, MonsterPlusConstants.MONSTER_ENTITY_MAP.get("extra#p").size());
        assertEquals(List.of("§3Monster§bPlus§a掉落物(item)重载完毕..."), as("monsterplus reload item"));
        // Item and drawing ids are the file name with its extension, an underscore, then the key.
        assertTrue(MonsterPlusConstants.ITEM_LIST.contains("more.yml_axe"));
        assertEquals(List.of("§3Monster§bPlus§a设计图(drawings)重载完毕..."), as("monsterplus reload drawings"));
        assertTrue(MonsterPlusConstants.DRAWINGS_LIST.contains("more.yml_axe"));
        assertTrue(as("monsterplus reload").contains("§3Monster§bPlus§a配置重载完毕..."));
        // The new preset shows up only after the reload without a part.
        assertTrue(MonsterPlusConstants.FAST_SPAWN_LIST.contains("quick"));
        assertEquals(List.of(PARAM), as("monsterplus reload x"));
    }

    // Completions of each sub-command's arguments, and of online player names where a player goes.
    @Test
    void tabComplete() {
        // With the permission the default player is offered every sub-command, in alphabetical
        // order.
        assertEquals(List.of("createSpawn", "drawings", "item", "look", "migrate", "reload", "spawn", "spawnCustom", "toggleDrop"), server.tabComplete(player, "monsterplus "));
        assertTrue(server.tabComplete(player, "monsterplus spawn zo").contains("zombie"));
        // Once a template is given, the amount slot offers a hint text instead of values.
        assertEquals(List.of("请输入数量"), server.tabComplete(player, "monsterplus spawnCustom zombieKing "));
        assertTrue(server.tabComplete(player, "monsterplus spawnCustom ").contains("zombieKing"));
        // Preset names are filtered by the typed prefix.
        assertEquals(List.of("boss"), server.tabComplete(player, "monsterplus createSpawn zombieKing b"));
        assertEquals(List.of("备注"), server.tabComplete(player, "monsterplus createSpawn zombieKing boss "));
        assertTrue(server.tabComplete(player, "monsterplus item ").contains("example.yml_sword"));
        assertTrue(server.tabComplete(player, "monsterplus drawings ex").contains("example.yml_sword"));
        // Player slots offer online names filtered by prefix; the default player is Steve.
        assertEquals(List.of("Alex"), server.tabComplete(player, "monsterplus item example.yml_sword 1 A"));
        assertEquals(List.of("Steve"), server.tabComplete(player, "monsterplus migrate S"));
        // These two lists come in a fixed order, not sorted.
        assertEquals(List.of("removeAll", "clear"), server.tabComplete(player, "monsterplus look "));
        assertEquals(List.of("mobs", "spawns", "item", "drawings"), server.tabComplete(player, "monsterplus reload "));
    }

    // Permissions: a player without the node is refused and offered only what he may run; a console is refused where a player is needed.
    @Test
    void permissionAndConsole() {
        // Without the node Alex is refused, and only toggleDrop, which needs no node, is offered
        // to him.
        assertEquals(List.of("§c你没有权限执行该命令!"), as(alex, "monsterplus spawn zombie"));
        assertEquals(List.of("toggleDrop"), server.tabComplete(alex, "monsterplus "));
        // Granting just the drawings node is enough for that one sub-command.
        alex.setPermission("monsterPlus.drawings", true);
        assertEquals(List.of("§a你获得了设计图 §e僵尸王之剑设计图"), as(alex, "monsterplus drawings example.yml_sword"));
        CommandSender console = server.getConsoleSender();
        // Without a target name, commands that act on the sender refuse the console.
        assertEquals(List.of(NO_PLAYER), as(console, "monsterplus spawn zombie"));
        assertEquals(List.of(NO_PLAYER), as(console, "monsterplus item example.yml_sword"));
        // From the console ${player} has no player to resolve to, so it is refused.
        assertTrue(as(console, "monsterplus item example.yml_sword 1 ${player}").contains(NO_PLAYER));
        int before = items(player, Material.DIAMOND_SWORD).size();
        // A named target works from the console; Steve, the default player, gets one more sword.
        as(console, "monsterplus item example.yml_sword 1 Steve");
        assertEquals(before + 1, items(player, Material.DIAMOND_SWORD).size());
    }
}
