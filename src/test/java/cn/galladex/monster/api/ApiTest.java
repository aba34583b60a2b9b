/*
 * Checks MonsterPlusApi on both sides: a zombie placed by the bundled example spawn point against
 * a zombie spawned directly, and a sword given by the item command against a plain diamond sword.
 */
package cn.galladex.monster.api;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The public API on a spawn-point monster, a plain mob, a MonsterPlus item and a plain item. */
class ApiTest {

    @Test
    void apiAnswersForMonstersAndItems() throws Exception {
        TestServer.start(s -> { });
        // One tick is enough for the example spawn point to place its zombie, which the next line
        // takes as the first zombie in the world.
        TestServer.server.tick(1);
        World world = TestServer.server.getWorld("world");
        LivingEntity king = world.getLivingEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).findFirst().orElseThrow();
        LivingEntity plain = (LivingEntity) world.spawnEntity(world.getSpawnLocation(), EntityType.ZOMBIE);
        assertTrue(MonsterPlusApi.isMonsterPlus(king));
        assertFalse(MonsterPlusApi.isMonsterPlus(plain));
        // The level of this example mob lies between 1 and 10.
        assertTrue(MonsterPlusApi.getLevel(king) >= 1 && MonsterPlusApi.getLevel(king) <= 10, "" + MonsterPlusApi.getLevel(king));
        assertTrue(MonsterPlusApi.getMonsterName(king).contains("僵尸王"));
        assertEquals("example#zombieKing", MonsterPlusApi.getMonsterKey(king));
        assertNull(MonsterPlusApi.getMonsterKey(plain));
        assertTrue(MonsterPlusApi.getMonsterKeyList().contains("example#zombieKing"));
        // The sword comes through the command, the same way a player would get it.
        TestServer.run("monsterplus item example.yml_sword");
        ItemStack sword = Arrays.stream(TestServer.player.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.DIAMOND_SWORD).findFirst().orElseThrow();
        assertTrue(MonsterPlusApi.isMonsterPlusItem(sword));
        assertFalse(MonsterPlusApi.isMonsterPlusItem(new ItemStack(Material.DIAMOND_SWORD)));
    }
}
