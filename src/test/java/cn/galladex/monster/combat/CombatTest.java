/*
 * Runs the combat side of the plugin against one server shared by every test in the class: player
 * damage records, attack skills on monster hits, spawn skills on timers, skill projectiles and
 * clouds, death drops with damage ranks, and drop-string parsing. The boot step rewrites every
 * bundled skill file so each skill fires at once and often, adds test mobs, and registers four
 * hooked plugins with one custom item each. Because state carries over between tests, each one
 * compares against counts taken before it acts, and each must end with no server errors.
 */
package cn.galladex.monster.combat;

import static cn.galladex.monster.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.constants.SkillEnum;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.util.MonsterPlusUtil;
import de.Keyle.MyPet.api.event.MyPetDamageEvent;
import dev.lone.itemsadder.api.CustomStack;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.core.util.Key;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import playerintensify.api.PlayerIntensifyApi;
import standin.StandInPlayer;
import standin.StandInWorld;

/** Damage record, attack and spawn skills, projectiles, monster death. */
class CombatTest {
    /**
     * World and second player shared by every test; Steve is the op player from TestServer.
     */
    static StandInWorld world;
    static StandInPlayer alex;

    @BeforeAll
    static void boot() throws Exception {
        // Runs before the plugin is enabled, so it finds these files in its data folder when it
        // starts.
        start(s -> {
            File dir = new File(s.getPluginsFolder(), "MonsterPlus");
            try {
                for (SkillEnum k : SkillEnum.values()) {
                    String y = new String(CombatTest.class.getResourceAsStream("/skill/" + k.getType()).readAllBytes(), StandardCharsets.UTF_8);
                    // Every probability becomes 100, every delay 1 and every period 2, and radius
                    // 3.0 and damage 1 become 4.5 and 2, so later checks can count on each skill
                    // firing and on those exact values.
                    write(new File(dir, "skill/" + k.getType()), y.replaceAll("probability: \\d+", "probability: 100").replaceAll("delay: \\d+", "delay: 1")
                            .replaceAll("period: \\d+", "period: 2").replace("radius: 3.0", "radius: 4.5").replace("damage: 1", "damage: 2"));
                }
                // brute carries attack skills plus nope, which doesn't exist; caster carries spawn
                // skills; zombieKing has plain, ranked, command and zero-chance drops and a death
                // message printing every rank placeholder between bars.
                write(new File(dir, "mobs/t.yml"), "brute:\n  entityType: ZOMBIE\n  displayName: Brute\n  skills: [attackArrow.yml, 暴击, 爆破, attackFireball.yml,"
                        + " 凋零之首, attackEvokerFang.yml, attackDragonBreath.yml, 狂暴, nope]\n"
                        + "caster:\n  entityType: ZOMBIE\n  displayName: Caster\n  skills: [spawnBerserk.yml, 箭雨, spawnTnt.yml, spawnPotion.yml, spawnFireball.yml,"
                        + " spawnWitherSkull.yml, spawnEvokerFang.yml, spawnTeleport.yml, spawnDragonBreath.yml, 暴击]\n"
                        + "zombieKing:\n  entityType: ZOMBIE\n  displayName: King\n  survivalTime: 5\n  expireMessages: [gone]\n"
                        + "  drops: ['[ITEM]example.yml_sword:2', 'IRON_INGOT:3', 'GOLD_INGOT:1:0', '[DRAWINGS]example.yml_sword', '[ONE_ITEM]example.yml_sword',"
                        + " '[TWO_DRAWINGS]example.yml_sword', '[THREE_ITEM]example.yml_sword', '[COMMAND]monsterplus item example.yml_sword 1 ${twoPlayer}:1',"
                        + " '[COMMAND]monsterplus item example.yml_sword 5 ${onePlayer}:0']\n"
                        + "  deathMessages: ['${name}|${killer}|${onePlayer}|${oneDamage}|${twoPlayer}|${twoDamage}|${threePlayer}|${threeDamage}']\n");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // One item per hooked plugin so [CE], [IA] and [PlayerIntensify] drop strings resolve:
            // an emerald, an apple, a book and a level-3 attack card as a name tag.
            CraftEngineItems.register(Key.of("ce", "gem"), new ItemStack(Material.EMERALD));
            CustomStack.register("ia:ruby", new ItemStack(Material.APPLE));
            PlayerIntensifyApi.registerItem("protect", new ItemStack(Material.BOOK));
            PlayerIntensifyApi.registerIntensifyCard(3, "attack", new ItemStack(Material.NAME_TAG));
        }, "MyPet", "CraftEngine", "ItemsAdder", "PlayerIntensify");
        world = server.getWorld("world");
        alex = server.addPlayer("Alex", false);
    }

    @AfterEach
    void noErrors() {
        // Checked after each test so an error is tied to the test that caused it.
        assertEquals(List.of(), server.getErrors());
    }

    static void write(File f, String s) throws Exception {
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), s);
    }

    static LivingEntity spawn(String mob) {
        // The snapshot taken before the command tells the new zombie apart from zombies already in
        // the world.
        Set<Entity> before = new HashSet<>(world.getEntities());
        run("monsterplus spawnCustom " + mob);
        return (LivingEntity) world.getEntities().stream().filter(e -> !before.contains(e) && e.getType() == EntityType.ZOMBIE).findFirst().orElseThrow();
    }

    static <T> List<T> all(Class<T> c) {
        return world.getEntities().stream().filter(c::isInstance).map(c::cast).collect(Collectors.toList());
    }

    @Test
    void damageIsRecordedAndAttackSkillsRun() {
        LivingEntity brute = spawn("brute");
        // Loading brute with the unknown skill nope only logs a console line; the mob still
        // spawns.
        assertTrue(server.getConsoleMessages().stream().anyMatch(m -> m.contains("技能 nope 不存在")));
        brute.damage(2, player);
        Arrow shot = player.launchProjectile(Arrow.class);
        brute.damage(1.5, shot);
        server.getPluginManager().callEvent(new MyPetDamageEvent(alex, brute, 4));
        // Steve's melee 2 and arrow 1.5 add up to 3.5 because the arrow counts as its shooter;
        // Alex's 4 comes in through the MyPet damage event.
        assertEquals(Map.of("Steve", 3.5, "Alex", 4.0), MonsterPlusConstants.PLAYER_DAMAGE_MAP.get(brute.getUniqueId()));

        LivingEntity plain = (LivingEntity) world.spawnEntity(player.getLocation(), EntityType.ZOMBIE);
        plain.damage(1, player);
        // A plain zombie gets no entry at all.
        assertNull(MonsterPlusConstants.PLAYER_DAMAGE_MAP.get(plain.getUniqueId()));
        int before = player.getMessages().size();
        // The plain zombie's hit falls inside the counted window but sends nothing, so only
        // Brute's messages are counted.
        player.damage(1, plain);
        double health = player.getHealth();
        player.damage(2, brute);
        // Brute's hit of 2 costs 3 health, one more than the damage dealt.
        assertEquals(health - 3, player.getHealth(), 1e-9);
        List<String> told = new ArrayList<>(player.getMessages().subList(before, player.getMessages().size()));
        // That single hit sends Steve seven messages, each naming Brute.
        assertEquals(7, told.size(), told::toString);
        assertTrue(told.stream().allMatch(m -> m.contains("Brute")), told::toString);
        // Skill arrows carry the temporary-arrow tag; three arrows, three fangs within 4 blocks of
        // Steve and one fireball of each kind are counted.
        assertEquals(3, all(Arrow.class).stream().filter(a -> a.getShooter() == brute && a.getScoreboardTags().contains("MonsterPlus_temporaryArrow")).count());
        assertEquals(1, all(WitherSkull.class).stream().filter(a -> a.getShooter() == brute).count());
        assertEquals(1, all(DragonFireball.class).stream().filter(a -> a.getShooter() == brute).count());
        assertEquals(1, all(Fireball.class).stream().filter(a -> a.getShooter() == brute && !(a instanceof WitherSkull) && !(a instanceof DragonFireball)).count());
        assertEquals(3, all(EvokerFangs.class).stream().filter(f -> f.getOwner() == brute && f.getLocation().distance(player.getLocation()) < 4).count());
        // The newest explosion is centred on Steve.
        assertEquals(player.getLocation(), world.getExplosions().get(world.getExplosions().size() - 1).location());
        assertFalse(brute.isInvulnerable());
        player.damage(1, all(Arrow.class).stream().filter(a -> a.getShooter() == brute).findFirst().orElseThrow());
        // An arrow shot by brute counts as brute's hit, so seven more messages arrive: 14 since
        // the count was taken.
        assertEquals(before + 14, player.getMessages().size());
    }

    @Test
    void skillArrowsGoAfterHitAndDragonBreathLeavesItsCloud() {
        LivingEntity brute = spawn("brute");
        player.damage(1, brute);
        Arrow arrow = all(Arrow.class).stream().filter(a -> a.getShooter() == brute).findFirst().orElseThrow();
        Arrow plain = player.launchProjectile(Arrow.class);
        server.getPluginManager().callEvent(new ProjectileHitEvent(arrow, player));
        server.getPluginManager().callEvent(new ProjectileHitEvent(plain));
        // The tagged skill arrow survives the hit event itself and is gone one tick later, while a
        // player's arrow is kept.
        assertTrue(arrow.isValid());
        server.tick(1);
        assertFalse(arrow.isValid());
        assertTrue(plain.isValid());
        DragonFireball ball = all(DragonFireball.class).stream().filter(a -> a.getShooter() == brute).findFirst().orElseThrow();
        server.getPluginManager().callEvent(new ProjectileHitEvent(ball));
        // The cloud takes the rewritten radius 4.5 and shrinks by 0.035 per tick over 100 ticks,
        // applying HARM at amplifier 1.
        AreaEffectCloud cloud = all(AreaEffectCloud.class).get(0);
        assertEquals(4.5f, cloud.getRadius());
        assertEquals(-0.035f, cloud.getRadiusPerTick(), 1e-6f);
        assertEquals(100, cloud.getDuration());
        assertEquals(PotionEffectType.HARM, cloud.getCustomEffects().get(0).getType());
        assertEquals(1, cloud.getCustomEffects().get(0).getAmplifier());
    }

    @Test
    void spawnSkillsRunOnTimersAgainstNearbyPlayersUntilGoneOrReload() throws Exception {
        // Alex is moved far off so only Steve counts as nearby.
        alex.teleport(new Location(world, 100, 64, 100));
        LivingEntity caster = spawn("caster");
        double health = caster.getHealth();
        long t = told(player, "Caster");
        // Nothing arrives in the first 10 ticks; by tick 25 nine messages have come, none to Alex.
        server.tick(10);
        assertEquals(t, told(player, "Caster"));
        server.tick(15);
        assertEquals(t + 9, told(player, "Caster"));
        assertEquals(0, told(alex, "Caster"));
        assertEquals(health * 1.5, caster.getHealth(), 1e-9);
        double d = caster.getLocation().distance(player.getLocation());
        assertTrue(d >= 2 && d <= 5, "teleported " + d);
        // Every projectile kind the spawn skills throw is in the world, plus five fangs owned by
        // the caster.
        for (Class<? extends Entity> c : List.of(Arrow.class, TNTPrimed.class, ThrownPotion.class, Fireball.class, WitherSkull.class, DragonFireball.class)) {
            assertFalse(all(c).isEmpty(), c.getSimpleName());
        }
        assertEquals(5, all(EvokerFangs.class).stream().filter(f -> f.getOwner() == caster).count());
        // 40 more ticks bring exactly one more round of nine.
        server.tick(40);
        assertEquals(t + 18, told(player, "Caster"));
        // Once the caster is removed its timers stop sending.
        caster.remove();
        server.tick(45);
        assertEquals(t + 18, told(player, "Caster"));
        LivingEntity second = spawn("caster");
        // Reload stops the second caster's timers without removing the mob.
        run("monsterplus reload");
        t = told(player, "Caster");
        server.tick(100);
        assertEquals(t, told(player, "Caster"));
        assertTrue(second.isValid());

        File potion = dataFile("skill/spawnPotion.yml");
        // The potion skill's type list is replaced by an unknown name; the caster still throws
        // exactly one potion and the console names the bad type.
        write(potion, Files.readString(potion.toPath()).replaceAll("(?s)potionTypeList:.*", "potionTypeList: [NOSUCH]\n"));
        run("monsterplus reload");
        int potions = all(ThrownPotion.class).size();
        spawn("caster");
        server.tick(25);
        assertEquals(potions + 1, all(ThrownPotion.class).size());
        assertTrue(server.getConsoleMessages().stream().anyMatch(m -> m.contains("不存在的药水类型:NOSUCH")));
    }

    static long told(StandInPlayer p, String name) {
        // Copies the message list first so filtering works on a fixed snapshot.
        return new ArrayList<>(p.getMessages()).stream().filter(m -> m.contains(name)).count();
    }

    @Test
    void deathReplacesDropsRanksThemAnnouncesAndClears() throws Exception {
        LivingEntity king = null;
        // Ticks up to 300 times until the example spawn point has placed its zombie king, found by
        // its key tag.
        for (int i = 0; i < 300 && king == null; i++) {
            server.tick(1);
            king = world.getLivingEntities().stream().filter(e -> e.getScoreboardTags().contains("MonsterPlus_key=.=example#zombieKing")).findFirst().orElse(null);
        }
        UUID id = king.getUniqueId();
        king.damage(1, player);
        king.damage(2.345, alex);
        Set<Entity> before = new HashSet<>(world.getEntities());
        int alexSwords = count(alex, Material.DIAMOND_SWORD), steveSwords = count(player, Material.DIAMOND_SWORD);
        // Steve leads with 1 + 1000 = 1001 and Alex is second with 2.345, which the death message
        // shows as 2.35; there is no third, so it reads 无 and 0.00.
        king.damage(1000, player);
        server.tick(1);
        List<Item> items = all(Item.class).stream().filter(e -> !before.contains(e)).collect(Collectors.toList());
        // Each new dropped item is written as type, amount, the custom-name tail from its first ×
        // or [, and owner: ranked drops carry a player's name and owner, shared ones a ×count name
        // and no owner.
        assertEquals(List.of("DIAMOND_SWORD:1:[Steve]:" + player.getUniqueId(), "PAPER:1:[Alex]:" + alex.getUniqueId(), "DIAMOND_SWORD:2:×2:null",
                "IRON_INGOT:3:×3:null", "PAPER:1::null"), items.stream().map(i -> i.getItemStack().getType() + ":" + i.getItemStack().getAmount() + ":"
                + i.getCustomName().replaceAll("^[^×\\[]*", "") + ":" + i.getOwner()).collect(Collectors.toList()));
        assertEquals(60, items.get(0).getPickupDelay());
        // Of the two command drops, Alex as second player gets one sword and Steve none, since his
        // has chance 0.
        assertEquals(alexSwords + 1, count(alex, Material.DIAMOND_SWORD));
        assertEquals(steveSwords, count(player, Material.DIAMOND_SWORD));
        assertTrue(player.getMessages().contains("King|Steve|Steve|1001.00|Alex|2.35|无|0.00"), () -> player.getMessages().toString());
        // Death clears the monster's damage record and its entry in the live-monster map.
        assertNull(MonsterPlusConstants.PLAYER_DAMAGE_MAP.get(id));
        assertFalse(MonsterPlusConstants.MONSTER_ENTITY_MAP.get("example#zombieKing").contains(id));

        File config = dataFile("config.yml");
        // Auto pickup on, drop tips off and the spawn point disabled, so the next king comes only
        // from the command and its drops go into inventories.
        write(config, Files.readString(config.toPath()).replace("autoPickup: false", "autoPickup: true").replace("dropHdTip: true", "dropHdTip: false"));
        File spawns = dataFile("spawns/example.yml");
        write(spawns, Files.readString(spawns.toPath()).replace("enable: true", "enable: false"));
        run("monsterplus reload");
        LivingEntity other = spawn("zombieKing");
        other.damage(1, alex);
        other.damage(2, player);
        int messages = player.getMessages().size();
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.ROTTEN_FLESH)));
        server.getPluginManager().callEvent(new EntityDeathEvent(other, drops, 0));
        List<ItemStack> again = new ArrayList<>(List.of(new ItemStack(Material.ROTTEN_FLESH)));
        server.getPluginManager().callEvent(new EntityDeathEvent(other, again, 0));
        // Both drop lists are emptied, and the items went straight into inventories instead.
        assertEquals(List.of(), drops);
        assertEquals(List.of(), again);
        assertEquals(steveSwords + 3, count(player, Material.DIAMOND_SWORD));
        assertEquals(1, count(alex, Material.PAPER));
        // With drop tips off, no item in Steve's inventory carries the dropHdTip data.
        assertFalse(Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.getItemMeta() != null
                && ItemMetaUtil.getPersistentData(i.getItemMeta(), "dropHdTip").isPresent()));
        // Through both death events and 120 more ticks Steve receives no message.
        server.tick(120);
        assertEquals(messages, player.getMessages().size());
    }

    static int count(StandInPlayer p, Material m) {
        return Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && i.getType() == m).mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void topThreeRanksAndDropStrings() {
        UUID id = UUID.randomUUID();
        // a gets 1 + 3 = 4, b's 12.345 is rounded to 12.35, and c, the smallest, drops out of the
        // top three.
        for (String d : "a:1 b:12.345 c:0.5 d:2 a:3".split(" ")) {
            MonsterDamage.updateDamage(id, d.split(":")[0], Double.parseDouble(d.split(":")[1]));
        }
        assertEquals(List.of(Map.entry("b", 12.35), Map.entry("a", 4.0), Map.entry("d", 2.0)), MonsterDamage.getTopThreePlayers(id));
        // An unknown monster yields three 无 entries at 0.0.
        assertEquals(List.of(Map.entry("无", 0.0), Map.entry("无", 0.0), Map.entry("无", 0.0)), MonsterDamage.getTopThreePlayers(UUID.randomUUID()));
        assertEquals("one two three", MonsterDamage.getRankPrefix(0) + " " + MonsterDamage.getRankPrefix(1) + " " + MonsterDamage.getRankPrefix(2));
        assertThrows(IllegalArgumentException.class, () -> MonsterDamage.getRankPrefix(3));

        // Drop strings read as name:amount:chance; chance-0 entries, the unknown ce:none,
        // [ONE_ITEM] and the malformed [ITEM]bad leave nothing, the last also logging a format
        // error.
        List<String> drops = List.of("[ITEM]example.yml_sword:2:1", "[ITEM]example.yml_sword:1:0", "[ITEM]bad", "[DRAWINGS]example.yml_sword:3",
                "[CE]ce:gem:2:1", "[CE]ce:none", "[IA]ia:ruby:4", "[PlayerIntensify]protect:2", "[PlayerIntensify]intensifyCard-3-attack:1:0.0",
                "[PlayerIntensify]intensifyCard-3-attack", "STONE", "DIRT:4:0", "[ONE_ITEM]example.yml_sword");
        assertEquals("[DIAMOND_SWORD x 2, PAPER x 3, EMERALD x 2, APPLE x 4, BOOK x 2, NAME_TAG x 1, STONE x 1]", names(MonsterPlusUtil.getDropItemList(drops, id)));
        assertTrue(server.getConsoleMessages().stream().anyMatch(m -> m.contains("物品格式错误:bad")));
        // Ranked entries go only to their place: rank one gets two swords, rank two an emerald
        // since the ruby has chance 0, rank three a book and a paper; unranked entries stay out of
        // this map.
        Map<Integer, List<ItemStack>> top = MonsterPlusUtil.getTopDropItemList(MonsterDamage.getTopThreePlayers(id), List.of("[ONE_ITEM]example.yml_sword:2",
                "[TWO_CE]ce:gem", "[TWO_IA]ia:ruby:1:0", "[THREE_PlayerIntensify]protect", "[THREE_DRAWINGS]example.yml_sword", "[ITEM]example.yml_sword", "STONE"));
        assertEquals("[DIAMOND_SWORD x 2][EMERALD x 1][BOOK x 1, PAPER x 1]", names(top.get(0)) + names(top.get(1)) + names(top.get(2)));
    }

    static String names(List<ItemStack> items) {
        return items.stream().map(i -> i.getType() + " x " + i.getAmount()).collect(Collectors.toList()).toString();
    }
}
