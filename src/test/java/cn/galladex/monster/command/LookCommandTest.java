/*
 * Checks the look sub-command through the chat components it sends to the default player, running
 * each click's command itself. clicks() takes the most recent component message and collects every
 * click value in depth-first order, so the test compares the exact commands a click would run.
 * After each removal the example spawn point refills within 200 ticks, and tracked() picks up the
 * new monster.
 */
package cn.galladex.monster.command;

import static cn.galladex.monster.TestServer.player;
import static cn.galladex.monster.TestServer.run;
import static cn.galladex.monster.TestServer.server;
import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.constants.MonsterPlusConstants;
import java.util.*;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** The clickable look list and each of its actions on the example spawn point's monsters. */
class LookCommandTest {
    /**
     * KEY is the example file's zombieKing point in the tracking map; GONE answers every removal
     * and a teleport to a monster that is gone.
     */
    static final String KEY = "example#zombieKing", GONE = "§a已移除怪物";
    /**
     * The plug-in's live tracking map, not a copy, so removals show up here at once.
     */
    static final Map<String, Set<UUID>> MAP = MonsterPlusConstants.MONSTER_ENTITY_MAP;

    static List<String> clicks() {
        List<BaseComponent[]> sent = player.getComponents();
        List<String> r = new ArrayList<>();
        // The last component array sent is the newest list.
        for (BaseComponent c : sent.get(sent.size() - 1)) walk(c, r);
        return r;
    }

    /**
     * Parents come before their extra children, so the order matches the message.
     */
    static void walk(BaseComponent c, List<String> r) {
        if (c.getClickEvent() != null) r.add(c.getClickEvent().getValue());
        if (c.getExtra() != null) c.getExtra().forEach(e -> walk(e, r));
    }

    static Entity tracked() {
        // First tracked id under KEY; fails with NullPointerException when the key is absent.
        return server.getEntity(MAP.get(KEY).iterator().next());
    }

    // Lists, views, teleports and removes one monster, then removeByKey, removeAll and clear, each as its click runs it.
    @Test
    void lookListsAndRemoves() throws Exception {
        // A fresh start leaves only the example point's monster tracked.
        TestServer.start(s -> {});
        server.tick(1);
        Entity king = tracked();
        UUID id = king.getUniqueId();
        String list = run("monsterplus look").get(0);
        assertTrue(list.contains("当前共有 §e1 §a只刷新点怪物") && list.contains(KEY + ": §f1"), list);
        assertEquals(List.of("/monsterplus look removeall 1", "/monsterplus look view " + KEY, "/monsterplus look removebykey " + KEY), clicks());
        assertTrue(run("monsterplus look view " + KEY).get(0).contains(king.getCustomName()));
        assertEquals(List.of("/monsterplus look tp " + id, "/monsterplus look remove " + KEY + " " + id), clicks());
        player.teleport(new Location(server.getWorld("world"), 100, 64, 100));
        assertEquals(List.of("§a已传送到怪物位置"), run("monsterplus look tp " + id));
        // The teleport lands exactly on the monster's location.
        assertEquals(0, player.getLocation().distance(king.getLocation()));
        assertEquals(List.of(GONE), run("monsterplus look remove " + KEY + " " + id));
        server.tick(1);
        assertFalse(king.isValid());
        assertTrue(MAP.get(KEY).isEmpty());
        assertEquals(List.of(GONE), run("monsterplus look tp " + id));
        assertEquals(List.of("§7当前没有刷新点怪物"), run("monsterplus look view " + KEY));
        // remove needs both the key and the id.
        assertEquals(List.of("§c参数错误,请检查命令!"), run("monsterplus look remove " + KEY));

        // The 200 ticks let the point spawn a new monster.
        server.tick(200);
        Entity second = tracked();
        assertEquals(List.of(GONE), run("monsterplus look removeByKey " + KEY));
        server.tick(1);
        assertFalse(second.isValid());
        // removeByKey drops the key itself, not just its ids.
        assertFalse(MAP.containsKey(KEY));

        server.tick(200);
        Entity third = tracked();
        run("monsterplus spawn zombie");
        // The spawn command's monster carries the plug-in tag but is not tracked by any point.
        Entity untracked = server.getWorld("world").getEntities().stream()
                .filter(e -> e.getScoreboardTags().contains("MonsterPlus_monster=.=true") && e != third).findFirst().orElseThrow();
        Entity plain = server.getWorld("world").spawnEntity(player.getLocation(), EntityType.ZOMBIE);
        // removeAll removes tracked monsters only; clear then removes every tagged monster but
        // leaves a plain zombie.
        assertEquals(List.of(GONE), run("monsterplus look removeAll"));
        server.tick(1);
        assertFalse(third.isValid());
        assertTrue(untracked.isValid());
        assertTrue(MAP.isEmpty());
        assertEquals(List.of(GONE), run("monsterplus look clear"));
        server.tick(1);
        assertFalse(untracked.isValid());
        assertTrue(plain.isValid());
        assertTrue(server.getErrors().isEmpty(), server.getErrors()::toString);
    }
}
