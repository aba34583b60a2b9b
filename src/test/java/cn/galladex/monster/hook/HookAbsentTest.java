package cn.galladex.monster.hook;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import de.Keyle.MyPet.api.event.MyPetPickupItemEvent;
import java.util.Map;
import me.libraryaddict.disguise.DisguiseAPI;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;
import org.serverct.ersha.jd.AttributeAPI;

/** Job 23: without the hooked plug-ins each hook is skipped, with the code's debug message or an empty result. */
class HookAbsentTest {

    @Test
    void hooksAreSkippedWithoutTheirPlugins() throws Exception {
        TestServer.start(s -> {
            HookTest.setup(s);
            HookTest.config(s, "debug: false", "debug: true");
        });
        LivingEntity mob = HookTest.boss();
        assertNull(DisguiseAPI.getDisguise(mob));
        assertTrue(AttributeAPI.getAttribute(mob, "MonsterPlus").isEmpty());
        assertTrue(HookTest.holograms().isEmpty());
        assertEquals(Map.of(), HookTest.kill(mob));
        assertFalse(HookTest.drawingLore().stream().anyMatch(l -> l.contains("Ruby")));
        for (String debug : new String[]{"CraftEngine 未安装, 无法生成物品", "ItemsAdder 未安装, 无法生成物品", "CraftEngine 未安装, 无法解析合成材料"}) {
            assertTrue(TestServer.server.getConsoleMessages().stream().anyMatch(m -> m.contains(debug)), debug);
        }
        assertEquals(0, MyPetPickupItemEvent.getHandlerList().getRegisteredListeners().length);
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
    }
}
