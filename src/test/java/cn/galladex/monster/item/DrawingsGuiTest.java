/*
 * Drives the drawing GUI by firing Bukkit events directly and judging clicks by whether the event
 * ends cancelled. A right-click with the drawing in hand opens a 54-slot GUI. The test shows that
 * a stack of two drawings is not used, that frame slots are locked while ingredient slots are not,
 * and that confirming with too few ingredients keeps them and lists what is needed. With a full
 * set the craft gives two marked items and the GUI closes.
 */
package cn.galladex.monster.item;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.monster.TestServer;
import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.lib.inventory.HandyInventory;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The drawings GUI. */
class DrawingsGuiTest {

    /**
     * Builds a left-click pick-up on a container slot and reports whether a listener cancelled it;
     * calling the event does not move items, so only cancellation is observed.
     */
    static boolean click(InventoryView view, int slot) {
        InventoryClickEvent e = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
        Bukkit.getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    /**
     * The tick after the event lets anything the listener scheduled run before the test looks at
     * the open inventory.
     */
    static void rightClick(StandInPlayer p) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItemInMainHand(), null, null, EquipmentSlot.HAND));
        TestServer.server.tick(1);
    }

    /**
     * Counts inventory stacks that carry the MonsterPlus item mark, not their amounts.
     */
    static long swords(StandInPlayer p) {
        return Arrays.stream(p.getInventory().getContents()).filter(i -> i != null && MonsterPlusApi.isMonsterPlusItem(i)).count();
    }

    @Test
    void drawingOpensGuiAndConfirmCraftsOnlyWithEveryIngredient() throws Exception {
        TestServer.start(s -> { });
        StandInPlayer p = TestServer.player;
        TestServer.run("monsterplus drawings example.yml_sword 2");
        rightClick(p);
        // With two drawings in hand nothing is used up and both remain.
        assertEquals(2, p.getInventory().getItemInMainHand().getAmount());
        p.getInventory().getItemInMainHand().setAmount(1);
        rightClick(p);
        ItemStack hand = p.getInventory().getItemInMainHand();
        // With one drawing it is used up; the hand may then read back as null or as an empty
        // stack.
        assertTrue(hand == null || hand.getAmount() == 0);
        InventoryView view = p.getOpenInventory();
        Inventory gui = view.getTopInventory();
        assertInstanceOf(HandyInventory.class, gui.getHolder());
        assertEquals(54, gui.getSize());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, gui.getItem(53).getType());
        assertEquals(Material.PAPER, gui.getItem(4).getType());
        assertEquals(Material.ANVIL, gui.getItem(49).getType());
        // Slot 0 (border) and slot 4 (the drawing's paper) are locked, while slot 10 is free for
        // ingredients.
        assertTrue(click(view, 0) && click(view, 4));
        assertFalse(click(view, 10));

        gui.setItem(10, new ItemStack(Material.IRON_INGOT));
        // Confirming at slot 49 with a single iron ingot is refused; the anvil's lore then lists
        // each need, for example Iron Ingot : 2, and slot 10 keeps its ingot.
        assertTrue(click(view, 49));
        List<String> lore = gui.getItem(49).getItemMeta().getLore().stream().map(ChatColor::stripColor).toList();
        assertTrue(lore.containsAll(List.of("[Diamond : 2]", "[Iron Ingot : 2]")), lore::toString);
        assertEquals(1, gui.getItem(10).getAmount());
        assertEquals(0, swords(p));

        // The grid now holds 3 iron ingots and 2 diamonds, which covers both needs.
        gui.setItem(11, new ItemStack(Material.IRON_INGOT, 2));
        gui.setItem(12, new ItemStack(Material.DIAMOND, 2));
        click(view, 49);
        TestServer.server.tick(1);
        assertEquals(2, swords(p));
        assertTrue(p.getMessages().stream().anyMatch(m -> m.contains("合成成功")));
        // A different top inventory shows the GUI was closed or replaced after crafting.
        assertNotSame(gui, p.getOpenInventory().getTopInventory());
        assertTrue(TestServer.server.getErrors().isEmpty(), () -> TestServer.server.getErrors().toString());
    }
}
