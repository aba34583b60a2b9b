/*
 * Starts the server with a tagged zombie already in the world, then checks what enabling the
 * plugin leaves behind: no errors, the startup message, every default data file and one file per
 * skill type, the scoreboard team, the command executor, and the zombie removed. It then stops the
 * server and reads back the spawn-point file.
 */
package cn.galladex.monster;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.galladex.monster.constants.SkillEnum;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Enable and disable. */
class EnableTest {

    @Test
    void enableCreatesDataRegistersAndRemovesLeftoversThenDisableSavesSpawnTimes() throws Exception {
        // A one-element array lets the setup lambda hand the spawned zombie back to the test.
        LivingEntity[] leftover = new LivingEntity[1];
        TestServer.start(server -> {
            leftover[0] = (LivingEntity) server.getWorld("world").spawnEntity(new Location(server.getWorld("world"), 20, 64, 20), EntityType.ZOMBIE);
            // These two tags mark the zombie as a plugin monster with key example#zombieKing, so
            // enabling has to treat it as a leftover and remove it.
            leftover[0].addScoreboardTag("MonsterPlus_monster=.=true");
            leftover[0].addScoreboardTag("MonsterPlus_key=.=example#zombieKing");
        });
        assertTrue(TestServer.plugin.isEnabled());
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
        assertTrue(TestServer.server.getConsoleMessages().stream().anyMatch(m -> m.contains("已成功载入服务器！")));
        for (String path : new String[]{"config.yml", "languages/zh_CN.yml", "gui/drawings.yml", "prefix.yml", "fastSpawn.yml",
                "mobs/example.yml", "spawns/example.yml", "item/example.yml", "drawings/example.yml"}) {
            assertTrue(TestServer.dataFile(path).isFile(), path);
        }
        for (SkillEnum skillEnum : SkillEnum.values()) {
            assertTrue(TestServer.dataFile("skill/" + skillEnum.getType()).isFile(), skillEnum.getType());
        }
        assertNotNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("MonsterPlus_Team"));
        assertNotNull(TestServer.server.getPluginCommand("monsterplus").getExecutor());
        assertFalse(leftover[0].isValid());

        // One tick lets scheduled work run before stop disables the plugin.
        TestServer.server.tick(1);
        TestServer.server.stop();
        // the bundled example starts at 0; the spawn that ran at enable is written back
        assertTrue(YamlConfiguration.loadConfiguration(TestServer.dataFile("spawns/example.yml")).getLong("zombieKing.lastSpawnTime", 0) > 0);
    }
}
