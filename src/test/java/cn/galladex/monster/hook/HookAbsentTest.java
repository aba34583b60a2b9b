/*
 * Starts the plug-in on a class loader that cannot see LibsDisguises, with debug on, and checks
 * that monsters, kills and drawings still work with each hook skipped. The plug-in's classes are
 * reloaded from its own code location so they link against a parent that refuses those packages.
 */
package cn.galladex.monster.hook;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.MonsterPlus;
import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import de.Keyle.MyPet.api.event.MyPetPickupItemEvent;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import me.libraryaddict.disguise.DisguiseAPI;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.serverct.ersha.jd.AttributeAPI;

/** Without the hooked plug-ins each hook is skipped, with the code's debug message or an empty result. */
class HookAbsentTest {

    @Test
    void hooksAreSkippedWithoutTheirPlugins() throws Exception {
        // As on a server without LibsDisguises: the plug-in's own classes load from a loader that can't see LibsDisguises' classes.
        ClassLoader noDisguises = new ClassLoader(TestServer.loader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // The plug-in's own classes are refused too, so the URLClassLoader below loads
                // them itself instead of taking the parent's copies, which could see
                // LibsDisguises.
                if (name.startsWith("me.libraryaddict.") || name.startsWith("cn.galladex.monster.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
        // Loads the plug-in only from its own code location, with the refusing loader as parent,
        // and is put in TestServer.loader before the start.
        TestServer.loader = new URLClassLoader(new URL[]{MonsterPlus.class.getProtectionDomain().getCodeSource().getLocation()}, noDisguises);
        TestServer.start(s -> {
            HookTest.setup(s);
            // Turns debug on in the config so the skipped hooks log the messages checked below.
            HookTest.config(s, "debug: false", "debug: true");
        });
        LivingEntity mob = HookTest.boss();
        TestServer.run("monsterplus spawnCustom boss");
        TestServer.run("monsterplus spawn zombie");
        List<LivingEntity> mobs = TestServer.server.getWorld("world").getLivingEntities().stream().filter(MonsterPlusApi::isMonsterPlus).toList();
        // One monster from boss() and one from each command make three.
        assertEquals(3, mobs.size());
        for (LivingEntity each : mobs) {
            assertNull(DisguiseAPI.getDisguise(each));
            assertTrue(MonsterPlusApi.getLevel(each) > 0);
        }
        assertTrue(AttributeAPI.getAttribute(mob, "MonsterPlus").isEmpty());
        assertTrue(HookTest.holograms().isEmpty());
        // A kill yields no drops.
        assertEquals(Map.of(), HookTest.kill(mob));
        assertFalse(HookTest.drawingLore().stream().anyMatch(l -> l.contains("Ruby")));
        // Each skipped item or material hook must leave its debug line on the console.
        for (String debug : new String[]{"CraftEngine 未安装, 无法生成物品", "ItemsAdder 未安装, 无法生成物品", "CraftEngine 未安装, 无法解析合成材料"}) {
            assertTrue(TestServer.server.getConsoleMessages().stream().anyMatch(m -> m.contains(debug)), debug);
        }
        // No listener is registered for the MyPet pickup event.
        assertEquals(0, MyPetPickupItemEvent.getHandlerList().getRegisteredListeners().length);
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
    }
}
