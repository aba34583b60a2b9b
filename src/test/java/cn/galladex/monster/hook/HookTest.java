/*
 * Starts the server once with seven hook plug-ins named, after setup has written a mob, a spawn
 * point and a drawing into the MonsterPlus folder and registered named items with each item
 * plug-in's API. The single test ticks to spawn the boss. It checks the disguise, attribute and
 * hologram hooks on that mob, kills it to count drops by display name, reads the drawing's lore
 * and looks for a MyPet listener. Last, it reloads to see the hologram removed. The steps depend
 * on order: kill uses the mob from boss, and the hologram is captured before the reload so its
 * deletion can be checked afterwards.
 */
package cn.galladex.monster.hook;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import de.Keyle.MyPet.api.event.MyPetDamageEvent;
import dev.lone.itemsadder.api.CustomStack;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;
import net.momirealms.craftengine.bukkit.api.CraftEngineItems;
import net.momirealms.craftengine.core.util.Key;
import org.bukkit.Material;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.serverct.ersha.jd.AttributeAPI;
import playerintensify.api.PlayerIntensifyApi;
import standin.StandInServer;

/** Each hook against its stand-in when that plug-in is registered. */
class HookTest {

    /**
     * Builds a single item whose display name is the key kill() later counts drops under, so each
     * registered custom item is told apart by name rather than by material.
     */
    static ItemStack named(Material m, String name) {
        ItemStack i = new ItemStack(m);
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName(name);
        i.setItemMeta(meta);
        return i;
    }

    /**
     * Paths are relative to the MonsterPlus folder inside the server's plugins folder; parent
     * folders are made first so nested paths such as mobs/h.yml can be written before the plug-in
     * loads.
     */
    static void write(StandInServer s, String path, String text) {
        try {
            File f = new File(s.getPluginsFolder(), "MonsterPlus/" + path);
            f.getParentFile().mkdirs();
            Files.writeString(f.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the bundled config.yml with one literal text replacement; if from does not occur, the
     * file is written unchanged. The resource must be on the classpath, since a null stream fails
     * at readAllBytes.
     */
    static void config(StandInServer s, String from, String to) {
        try (InputStream in = HookTest.class.getResourceAsStream("/config.yml")) {
            write(s, "config.yml", new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(from, to));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs before the plug-in loads. The registrations at the end give every drop and need id used
     * here ('ce:ruby', 'ia:gem', 'stone', the level 3 'atk' card) an item with its own display
     * name.
     */
    static void setup(StandInServer s) {
        // The drop amount follows the id, so '[IA]ia:gem:2:1' is expected to yield 2 of Gem, as
        // the kill assertion below shows.
        write(s, "mobs/h.yml", "boss:\n  entityType: ZOMBIE\n  displayName: Boss\n  skinName: Notch\n  apAttributes: ['dmg: 10']\n"
                + "  drops: ['[CE]ce:ruby:1:1', '[IA]ia:gem:2:1', '[PlayerIntensify]stone:1:1', '[PlayerIntensify]intensifyCard-3-atk:1:1']\n");
        // time 5 and maxNumber 2 drive the hologram checks in the test; hdTip turns the hologram
        // on.
        write(s, "spawns/h.yml", "p: {mobId: boss, time: 5, lastSpawnTime: 0, world: world, x: 10.0, y: 64.0, z: 10.0, maxNumber: 2, hdTip: true}\n");
        write(s, "drawings/h.yml", "d: {material: PAPER, name: D, lore: ['${item}'], item: STONE, need: ['[CE]ce:ruby:2']}\n");
        CraftEngineItems.register(Key.of("ce", "ruby"), named(Material.EMERALD, "Ruby"));
        CustomStack.register("ia:gem", named(Material.DIAMOND, "Gem"));
        PlayerIntensifyApi.registerItem("stone", named(Material.STONE, "PiStone"));
        PlayerIntensifyApi.registerIntensifyCard(3, "atk", named(Material.PAPER, "Card"));
    }

    /**
     * One tick lets the spawn point place its first mob; orElseThrow fails the test if no
     * MonsterPlus mob is in world.
     */
    static LivingEntity boss() {
        TestServer.server.tick(1);
        return TestServer.server.getWorld("world").getLivingEntities().stream().filter(MonsterPlusApi::isMonsterPlus).findFirst().orElseThrow();
    }

    /**
     * A hit of 10000 from the test player is meant to kill outright. Every Item entity in the
     * world is then summed by display name, so two stacks with the same name merge. String.valueOf
     * turns a null name into the text null rather than failing.
     */
    static Map<String, Integer> kill(LivingEntity mob) {
        mob.damage(10000, TestServer.player);
        Map<String, Integer> drops = new HashMap<>();
        for (Entity e : TestServer.server.getWorld("world").getEntities()) {
            if (e instanceof Item i) {
                drops.merge(String.valueOf(i.getItemStack().getItemMeta().getDisplayName()), i.getItemStack().getAmount(), Integer::sum);
            }
        }
        return drops;
    }

    /**
     * Gives drawing h.yml_d by command and returns the lore of the first paper in the inventory,
     * which is that drawing.
     */
    static List<String> drawingLore() {
        TestServer.run("monsterplus drawings h.yml_d");
        return Arrays.stream(TestServer.player.getInventory().getContents()).filter(i -> i != null && i.getType() == Material.PAPER)
                .findFirst().orElseThrow().getItemMeta().getLore();
    }

    static Collection<Hologram> holograms() {
        return HolographicDisplaysAPI.get(TestServer.plugin).getHolograms();
    }

    @Test
    void hooksWorkWithTheirPlugins() throws Exception {
        TestServer.start(HookTest::setup, "LibsDisguises", "AttributePlus", "HolographicDisplays", "CraftEngine", "ItemsAdder", "PlayerIntensify", "MyPet");
        LivingEntity mob = boss();
        assertEquals("Notch", ((PlayerDisguise) DisguiseAPI.getDisguise(mob)).getSkin());
        assertEquals(List.of("dmg: 10"), AttributeAPI.getAttribute(mob, "MonsterPlus"));
        assertEquals(1, holograms().size());
        Hologram hologram = holograms().iterator().next();
        assertTrue(hologram.getLines().get(0).getText().contains("p下次刷新时间"));
        // Right after the first spawn the hologram has two lines.
        assertEquals(2, hologram.getLines().size());
        // 100 ticks at 20 per second is the 5 s of time, so a second boss spawns and maxNumber 2
        // is reached; the same hologram remains and gains a third line.
        TestServer.server.tick(100);
        assertEquals(List.of(hologram), new ArrayList<>(holograms()));
        assertTrue(hologram.getLines().get(2).getText().contains("当前已达可刷新最大数量"));
        // Ruby 1, Gem 2, PiStone 1 and Card 1 follow the amounts in setup's drops.
        assertEquals(Map.of("Ruby", 1, "Gem", 2, "PiStone", 1, "Card", 1), kill(mob));
        // The '${item}' lore line must list the need '[CE]ce:ruby:2' by the item's display name
        // and count; the message supplier gives out another drawing, but only when the check
        // fails.
        assertTrue(drawingLore().stream().anyMatch(l -> l.contains("Ruby : 2")), () -> drawingLore().toString());
        // A registered listener for MyPetDamageEvent is all that is checked for the MyPet hook.
        assertTrue(MyPetDamageEvent.getHandlerList().getRegisteredListeners().length > 0);
        TestServer.run("monsterplus reload");
        // After reload the plug-in holds no holograms and the old one reports itself deleted.
        assertTrue(holograms().isEmpty() && hologram.isDeleted());
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
    }
}
