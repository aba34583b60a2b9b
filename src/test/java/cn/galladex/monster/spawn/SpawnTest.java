/*
 * Each test starts a fresh server, and the @AfterEach method stops it and clears the static spawn
 * point map. Before the plug-in loads, files in its folder are edited as YAML with edit or written
 * raw with write. Results come from the zombies in world, the messages sent to the test player,
 * and the text of the look command with colour codes removed. Timings count 20 ticks per second;
 * for example, a survivalTime of 5 removes a mob on the 100th tick.
 */
package cn.galladex.monster.spawn;

import static cn.galladex.monster.TestServer.run;
import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.constants.MonsterPlusConstants;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInWorld;

/** Spawn points, the legacy spawn folder, natural spawns, survival time, and the write-back of spawn times on reload. */
class SpawnTest {
    private static File file(String path) {
        return new File(TestServer.server.getPluginsFolder(), "MonsterPlus/" + path);
    }

    private static YamlConfiguration yml(String path) {
        return YamlConfiguration.loadConfiguration(file(path));
    }

    // The file on disk, else the bundled one, with the pairs set.
    private static void edit(String path, Object... kv) {
        // yml of a missing file gives an empty config, so the bundled resource is loaded into it
        // instead. The pairs alternate key and value, so ("a.b", 2, "a.c", 3) sets two keys; keys
        // must be strings and the count must be even, or the cast or index fails.
        try {
            YamlConfiguration c = yml(path);
            if (!file(path).exists()) c.loadFromString(new String(SpawnTest.class.getResourceAsStream("/" + path).readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < kv.length; i += 2) c.set((String) kv[i], kv[i + 1]);
            c.save(file(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void write(String path, String text) {
        try {
            file(path).getParentFile().mkdirs();
            Files.writeString(file(path).toPath(), text);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * TestServer.start hands the new server to its callback; storing it in TestServer.server there
     * makes file(), which reads that field, point into the new server's folder before the plug-in
     * loads.
     */
    private static void start(Runnable before, String... hooked) throws Exception {
        TestServer.start(s -> { TestServer.server = s; before.run(); }, hooked);
    }

    /**
     * Includes every zombie, MonsterPlus or not.
     */
    private static List<LivingEntity> zombies() {
        return TestServer.server.getWorld("world").getLivingEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).collect(Collectors.toList());
    }

    /**
     * The regex removes each § together with the character after it, so colour codes do not split
     * the text being matched.
     */
    private static String look() {
        return String.join("", run("monsterplus look")).replaceAll("§.", "");
    }

    /**
     * Counts messages rather than matches, so one message is counted once however often it holds
     * the text.
     */
    private static long told(String text) {
        return TestServer.player.getMessages().stream().filter(m -> m.contains(text)).count();
    }

    @AfterEach
    void stop() {
        TestServer.server.stop();
        MonsterPlusConstants.SPAWN_POINT_PARAM_MAP.clear(); // static state a real server's new class loader would drop
    }

    @Test
    void examplePointSpawnsUpToMaxAnnouncesTracksKeepsChunkAndShowsHologramBadPointsReported() throws Exception {
        start(() -> {
            // number 2 spawns two at once, maxNumber 3 caps the total, and hdTip turns on the
            // hologram.
            edit("spawns/example.yml", "zombieKing.number", 2, "zombieKing.maxNumber", 3, "zombieKing.hdTip", true);
            // Three bad points: off is disabled, ghost names an unknown mob and far names an
            // unknown world. The console must report the last two, and none of them may appear in
            // look.
            write("spawns/bad.yml", "off: {enable: false, mobId: zombieKing, world: world}\nghost: {mobId: nope, world: world}\nfar: {mobId: zombieKing, world: nether}\n");
        }, "HolographicDisplays");
        List<String> console = TestServer.server.getConsoleMessages();
        assertTrue(console.stream().anyMatch(m -> m.contains("bad#ghost异常,原因: mobId不存在 nope")), console::toString);
        assertTrue(console.stream().anyMatch(m -> m.contains("bad#far异常,原因: 没有 nether 世界")), console::toString);
        TestServer.server.tick(1);
        assertEquals(2, zombies().size());
        // Two zombies are spawned, but the announcement is expected exactly once.
        assertEquals(1, told(zombies().get(0).getCustomName() + " §e出现了!"), TestServer.player.getMessages()::toString);
        assertTrue(look().contains("example#zombieKing: 2"), look());
        assertFalse(look().contains("bad#"));
        Location at = new Location(TestServer.server.getWorld("world"), 5, 64, 5);
        // The chunk holding (5, 64, 5) must have a ticket from the plug-in.
        assertTrue(at.getChunk().getPluginChunkTickets().contains(TestServer.plugin));
        List<Hologram> holograms = List.copyOf(HolographicDisplaysAPI.get(TestServer.plugin).getHolograms());
        assertEquals(1, holograms.size());
        assertEquals(66, holograms.get(0).getPosition().getY());
        assertTrue(holograms.get(0).getLines().get(0).getText().contains("zombieKing下次刷新时间"));
        assertEquals(2, holograms.get(0).getLines().size());
        // After 200 more ticks a third zombie reaches maxNumber 3 and the hologram gains its third
        // line; 400 further ticks add none.
        TestServer.server.tick(200);
        assertEquals(3, zombies().size());
        assertTrue(holograms.get(0).getLines().get(2).getText().contains("当前已达可刷新最大数量"));
        TestServer.server.tick(400);
        assertEquals(3, zombies().size());
    }

    @Test
    void pointSkipsWhileAPlayerIsNearAndCreatedPointSpawnsAtOnce() throws Exception {
        // playerSpawnDistance 10 with the player nearby blocks the first spawn; after a teleport
        // to (100, 64, 100) the point spawns within 200 ticks.
        start(() -> edit("spawns/example.yml", "zombieKing.playerSpawnDistance", 10));
        TestServer.server.tick(1);
        assertEquals(0, zombies().size());
        TestServer.player.teleport(new Location(TestServer.server.getWorld("world"), 100, 64, 100));
        TestServer.server.tick(200);
        assertEquals(1, zombies().size());
        // Right after createSpawn no zombie remains. One tick later a single zombie stands at X
        // 100, where the player is, under a point id of zombie_spawn#zombieKing_ plus digits.
        run("monsterplus createSpawn zombieKing");
        assertEquals(0, zombies().size());
        TestServer.server.tick(1);
        assertEquals(1, zombies().size());
        assertEquals(100, zombies().get(0).getLocation().getX());
        assertTrue(look().matches("(?s).*zombie_spawn#zombieKing_\\d+: 1.*"), look());
    }

    @Test
    void countdownFollowsLastSpawnTimeAndReloadWritesItBackKeepingEdits() throws Exception {
        // lastSpawnTime is set 4.5 s in the past. Nothing appears after 90 + 90 ticks, and two
        // zombies appear 40 ticks later, so the spawn is expected between 13.5 s and 15.5 s after
        // last.
        long last = System.currentTimeMillis() - 4500;
        start(() -> edit("spawns/example.yml", "zombieKing.lastSpawnTime", last));
        TestServer.server.tick(90);
        assertEquals(0, zombies().size());
        // These edits are made on disk while the plug-in runs; reload must keep them and still
        // write the same lastSpawnTime back.
        edit("spawns/example.yml", "zombieKing.number", 2, "zombieKing.maxNumber", 2);
        run("monsterplus reload");
        assertEquals(last, yml("spawns/example.yml").getLong("zombieKing.lastSpawnTime", 0));
        TestServer.server.tick(90);
        assertEquals(0, zombies().size());
        TestServer.server.tick(40);
        assertEquals(2, zombies().size());
    }

    @Test
    void survivalTimeRemovesWithExpireMessageAndClearsCachesKilledOneSilent() throws Exception {
        start(() -> {
            edit("spawns/example.yml", "zombieKing.number", 2, "zombieKing.maxNumber", 2);
            edit("mobs/example.yml", "zombieKing.survivalTime", 5, "zombieKing.skills", List.of());
        });
        TestServer.server.tick(1);
        LivingEntity killed = zombies().get(0), survivor = zombies().get(1);
        // Damage from the player puts the survivor into PLAYER_DAMAGE_MAP, and its expiry must
        // remove that entry.
        survivor.damage(1, TestServer.player);
        assertTrue(MonsterPlusConstants.PLAYER_DAMAGE_MAP.containsKey(survivor.getUniqueId()));
        // The zombie killed before expiry must send no vanish message, so exactly one is counted
        // later.
        killed.setHealth(0);
        // 99 ticks is just under the 5 s survivalTime; the 100th tick removes the survivor.
        TestServer.server.tick(99);
        assertTrue(survivor.isValid());
        assertEquals(0, told("消失了"));
        TestServer.server.tick(1);
        assertFalse(survivor.isValid());
        assertEquals(1, told(survivor.getCustomName() + " §7消失了"), TestServer.player.getMessages()::toString);
        assertFalse(MonsterPlusConstants.PLAYER_DAMAGE_MAP.containsKey(survivor.getUniqueId()));
        assertTrue(look().contains("当前没有刷新点怪物"), look());
    }

    @Test
    void naturalSpawnsInListedWorldsBecomeMonstersByChanceOthersLeftAlone() throws Exception {
        // spawnChance all 1 and skeleton 0: a natural zombie in world is converted. A skeleton, a
        // cow, a natural zombie in world other and a zombie from spawnEntity stay plain.
        start(() -> edit("config.yml", "spawnChance", Map.of("all", 1, "skeleton", 0)));
        StandInWorld world = TestServer.server.getWorld("world"), other = TestServer.server.createWorld("other");
        Location at = new Location(world, 50, 64, 50);
        LivingEntity zombie = world.spawnNatural(at, EntityType.ZOMBIE);
        assertTrue(MonsterPlusApi.isMonsterPlus(zombie));
        assertTrue(MonsterPlusApi.getLevel(zombie) > 0);
        assertNotNull(zombie.getCustomName());
        for (LivingEntity e : List.of(world.spawnNatural(at, EntityType.SKELETON), world.spawnNatural(at, EntityType.COW),
                other.spawnNatural(new Location(other, 0, 64, 0), EntityType.ZOMBIE), (LivingEntity) world.spawnEntity(at, EntityType.ZOMBIE))) {
            assertFalse(MonsterPlusApi.isMonsterPlus(e), e::toString);
        }
    }

    @Test
    void legacyFolderMigratesWithUniqueMobIdsRunsAndIsNotMigratedTwice() throws Exception {
        String legacy = "zombieKing:\n  entityType: ZOMBIE\n  displayName: Old\n  spawnMessage: ['old ${name}']\n  time: 10\n  lastSpawnTime: 0\n  world: world\n  x: 5.0\n  y: 64.0\n  z: 5.0\n";
        start(() -> {
            // mobs/old.yml already uses zombieKing and b_zombieKing, so migrated ids must avoid
            // them: a.yml's mob becomes a_zombieKing, and b.yml's takes the next free name,
            // b_zombieKing_1.
            write("mobs/old.yml", "zombieKing: {entityType: HUSK}\nb_zombieKing: {entityType: HUSK}\n");
            write("spawn/a.yml", legacy);
            write("spawn/b.yml", legacy);
        });
        File data = TestServer.plugin.getDataFolder();
        assertFalse(new File(data, "spawn").exists());
        assertEquals(1, data.list((d, n) -> n.startsWith("spawn_legacy_backup_")).length);
        assertEquals("a_zombieKing", yml("spawns/a.yml").getString("zombieKing.mobId"));
        assertEquals("b_zombieKing_1", yml("spawns/b.yml").getString("zombieKing.mobId"));
        assertEquals("ZOMBIE", yml("mobs/b.yml").getString("b_zombieKing_1.entityType"));
        TestServer.server.tick(1);
        // Each migrated point spawns on the first tick and sends its spawnMessage, so 'old ' is
        // told twice.
        assertEquals(2, told("old "));
        assertTrue(look().contains("a#zombieKing: 1") && look().contains("b#zombieKing: 1"), look());
        write("spawn/a.yml", legacy);
        run("monsterplus reload");
        assertFalse(new File(data, "spawn").exists());
        assertEquals(2, data.list((d, n) -> n.startsWith("spawn_legacy_backup_")).length);
        assertEquals(List.of("a_zombieKing"), List.copyOf(yml("mobs/a.yml").getKeys(false)));
    }
}
