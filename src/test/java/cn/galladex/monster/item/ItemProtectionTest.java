/*
 * Fires Bukkit events, and one MyPet event, by hand at the running plug-in and checks each
 * protection by whether the event ends cancelled or by what it changed. One server with MyPet is
 * started for the whole class, so the tests share config.yml, the world and the player; tests that
 * change settings set them back at their end for that reason. The checks cover Q-dropping plug-in
 * items behind a per-player toggle, anvil results, pickup and taming by plug-in mobs, pet pickup
 * of owned items, labels on marked drops, and what is kept or dropped on death.
 */
package cn.galladex.monster.item;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.lib.util.ItemStackUtil;
import de.Keyle.MyPet.api.event.MyPetPickupItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** Item protections. */
class ItemProtectionTest {
    static StandInPlayer p;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start(s -> { }, "MyPet");
        p = TestServer.player;
    }

    /**
     * Returns the same event so callers can read what listeners set on it.
     */
    static <T extends Event> T fire(T e) {
        Bukkit.getPluginManager().callEvent(e);
        return e;
    }

    static boolean cancelled(Event e) {
        // Only for events that implement Cancellable; any other event throws ClassCastException.
        return ((Cancellable) fire(e)).isCancelled();
    }

    /**
     * Clears the inventory first so the sword given by the command lands in slot 0.
     */
    static ItemStack sword() {
        p.getInventory().clear();
        TestServer.run("monsterplus item example.yml_sword");
        return p.getInventory().getItem(0);
    }

    static Item drop(ItemStack s) {
        return p.getWorld().dropItemNaturally(p.getLocation(), s);
    }

    /**
     * The item entity is spawned first and its PlayerDropItemEvent is fired afterward; true means
     * the drop was blocked.
     */
    static boolean qDrop(StandInPlayer who, ItemStack s) {
        return cancelled(new PlayerDropItemEvent(who, drop(s)));
    }

    /**
     * Returns the first MonsterPlus mob in the world, which may be one spawned by an earlier test,
     * since the world is shared.
     */
    static LivingEntity monster() {
        TestServer.run("monsterplus spawn zombie 1");
        return p.getWorld().getLivingEntities().stream().filter(MonsterPlusApi::isMonsterPlus).findFirst().orElseThrow();
    }

    /**
     * Sets every listed key to the same value, saves and reloads; for example, config(false,
     * "isDropItem", "isAnvil") turns both off at once.
     */
    static void config(Object value, String... keys) throws Exception {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(TestServer.dataFile("config.yml"));
        for (String k : keys) c.set(k, value);
        c.save(TestServer.dataFile("config.yml"));
        TestServer.run("monsterplus reload");
    }

    @Test
    void dropNeedsToggleWhichIsOffByDefaultAndForgottenOnQuit() {
        ItemStack sword = sword();
        StandInPlayer alex = TestServer.server.addPlayer("Alex", false);
        assertTrue(qDrop(alex, sword));
        assertTrue(alex.getMessages().stream().anyMatch(m -> m.contains("无法使用Q丢弃") && m.contains("点击开关可丢弃")));
        // A plain diamond is not affected by the drop protection.
        assertFalse(qDrop(alex, new ItemStack(Material.DIAMOND)));
        // The bare toggleDrop and monsterplus toggleDrop flip the same per-player switch: allowed,
        // blocked, then allowed again before quitting.
        TestServer.server.dispatchCommand(alex, "toggleDrop");
        TestServer.server.tick(1);
        assertFalse(qDrop(alex, sword));
        TestServer.server.dispatchCommand(alex, "monsterplus toggleDrop");
        TestServer.server.tick(1);
        assertTrue(qDrop(alex, sword));
        TestServer.server.dispatchCommand(alex, "toggleDrop");
        TestServer.server.tick(1);
        // Alex quits while allowed, and a new Alex is blocked again, so the toggle is not kept
        // after quitting.
        alex.quit();
        assertTrue(qDrop(TestServer.server.addPlayer("Alex", false), sword));
    }

    @Test
    void anvilPickupTameAndPetPickupAreBlocked() {
        ItemStack sword = sword();
        // With a plug-in item as input the anvil result becomes AIR, while a diamond stays as its
        // own result.
        assertEquals(Material.AIR, fire(new PrepareAnvilEvent(p.getOpenInventory(), sword)).getResult().getType());
        assertEquals(Material.DIAMOND, fire(new PrepareAnvilEvent(p.getOpenInventory(), new ItemStack(Material.DIAMOND))).getResult().getType());
        LivingEntity mob = monster();
        LivingEntity plain = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
        Item item = drop(new ItemStack(Material.DIAMOND));
        // The same diamond is offered to a MonsterPlus zombie and to a plain zombie; only the
        // first is refused, and taming follows the same rule.
        assertTrue(cancelled(new EntityPickupItemEvent(mob, item, 0)));
        assertFalse(cancelled(new EntityPickupItemEvent(plain, item, 0)));
        assertTrue(cancelled(new EntityTameEvent(mob, p)));
        assertFalse(cancelled(new EntityTameEvent(plain, p)));
        // A pet may pick up an item with no owner or an item its own player owns; once the item
        // belongs to p, Bob's pet is refused.
        assertFalse(cancelled(new MyPetPickupItemEvent(p, item)));
        item.setOwner(p.getUniqueId());
        assertFalse(cancelled(new MyPetPickupItemEvent(p, item)));
        assertTrue(cancelled(new MyPetPickupItemEvent(TestServer.server.addPlayer("Bob", false), item)));
    }

    @Test
    void markedDropIsLabelledAndVanishingItemsDropOnKeepInventory() throws Exception {
        ItemStack loot = new ItemStack(Material.DIAMOND, 3);
        // Data under dropHdTip names the owner. When dropped, the entity is labelled with the
        // name, ×amount and owner, as in "Diamond×3 [Steve]", and the tag is removed from its
        // stack. With "[NONE]" and an amount of 1, the label is only "Diamond".
        ItemStackUtil.setPersistentData(loot, "Steve", "dropHdTip");
        Item item = drop(loot);
        assertEquals("Diamond×3 [Steve]", item.getCustomName());
        assertTrue(item.isCustomNameVisible());
        assertFalse(ItemStackUtil.getPersistentData(item.getItemStack(), "dropHdTip").isPresent());
        ItemStack one = new ItemStack(Material.DIAMOND);
        ItemStackUtil.setPersistentData(one, "[NONE]", "dropHdTip");
        assertEquals("Diamond", drop(one).getCustomName());

        ItemStack cursed = sword();
        cursed.addUnsafeEnchantment(Enchantment.VANISHING_CURSE, 1);
        p.getInventory().setItem(EquipmentSlot.CHEST, cursed);
        p.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        // all holds the diamond in slot 0 and the cursed sword in the chest slot.
        List<ItemStack> all = inventory();
        // Before isVanishing is switched on, a keep-inventory death drops nothing.
        assertEquals(List.of(), death(true).getDrops());
        config(true, "isVanishing");
        // Without keep inventory both items arrive as drops, and firing the event does not clear
        // the inventory, so all still matches.
        assertEquals(2, death(false).getDrops().size());
        assertEquals(all, inventory());
        // With keep inventory and isVanishing on, only the vanishing-cursed sword is dropped and
        // removed, leaving just the diamond.
        assertEquals(List.of(cursed), death(true).getDrops());
        assertEquals(List.of(new ItemStack(Material.DIAMOND)), inventory());
        config(false, "isVanishing");
    }

    static List<ItemStack> inventory() {
        return Arrays.stream(p.getInventory().getContents()).filter(Objects::nonNull).toList();
    }

    /**
     * Without keep inventory the drop list is a copy of the inventory, as a death would give; with
     * it the list starts empty, so any drop comes from a listener.
     */
    static PlayerDeathEvent death(boolean keep) {
        List<ItemStack> drops = keep ? new ArrayList<>() : new ArrayList<>(inventory());
        PlayerDeathEvent e = new PlayerDeathEvent(p, drops, 0, "Steve died");
        e.setKeepInventory(keep);
        return fire(e);
    }

    @Test
    void eachProtectionSwitchesOffByItsSetting() throws Exception {
        // Four settings go off in one reload; the last line sets them back to true because the
        // server is shared across tests.
        config(false, "isDropItem", "isAnvil", "isPickupItem", "dropHdTip");
        ItemStack sword = sword();
        assertFalse(qDrop(p, sword));
        // The anvil result is left as the sword itself.
        assertEquals(sword, fire(new PrepareAnvilEvent(p.getOpenInventory(), sword)).getResult());
        assertFalse(cancelled(new EntityPickupItemEvent(monster(), drop(new ItemStack(Material.DIAMOND)), 0)));
        ItemStack loot = new ItemStack(Material.DIAMOND);
        ItemStackUtil.setPersistentData(loot, "Steve", "dropHdTip");
        Item item = drop(loot);
        // With dropHdTip off no label is set and the tag stays on the stack.
        assertNull(item.getCustomName());
        assertTrue(ItemStackUtil.getPersistentData(item.getItemStack(), "dropHdTip").isPresent());
        config(true, "isDropItem", "isAnvil", "isPickupItem", "dropHdTip");
    }
}
