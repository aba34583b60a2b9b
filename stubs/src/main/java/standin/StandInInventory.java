// Stand-in for the server's inventories (behind org.bukkit.inventory.Inventory): an array of stacks, filled and emptied like CraftBukkit.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** The title given at creation (shown by the view). */
    public String getTitle() { return title; }

    /** Number of leading slots addItem, removeItem and first work on. */
    protected int storageSize() { return items.length; }
    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() ? null : item; }
    private static int limit(ItemStack item) { return Math.min(item.getMaxStackSize(), 64); }

    private static ItemStack rest(ItemStack item, int amount) {
        ItemStack rest = item.clone();
        rest.setAmount(amount);
        return rest;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i];
            int left = item.getType().isAir() ? 0 : item.getAmount();
            for (int s = 0; s < storageSize() && left > 0; s++) {
                if (items[s] == null || !items[s].isSimilar(item)) continue;
                int add = Math.max(0, Math.min(left, limit(item) - items[s].getAmount()));
                items[s].setAmount(items[s].getAmount() + add);
                left -= add;
            }
            for (int s = firstEmpty(); s >= 0 && left > 0; s = firstEmpty()) {
                items[s] = item.clone();
                items[s].setAmount(Math.min(left, limit(item)));
                left -= items[s].getAmount();
            }
            if (left > 0) leftover.put(i, rest(item, left));
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            for (int s = 0; s < storageSize() && left > 0; s++) {
                if (items[s] == null || !items[s].isSimilar(stacks[i])) continue;
                int take = Math.min(left, items[s].getAmount());
                items[s].setAmount(items[s].getAmount() - take);
                if (items[s].getAmount() <= 0) items[s] = null;
                left -= take;
            }
            if (left > 0) leftover.put(i, rest(stacks[i], left));
        }
        return leftover;
    }

    @Override public ItemStack[] getContents() { return Arrays.copyOf(items, items.length); }
    @Override public boolean contains(Material material) { return first(material) >= 0; }

    @Override
    public int first(Material material) {
        for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == material) return i;
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (items[i] == null) return i;
        return -1;
    }

    @Override public boolean isEmpty() { return Arrays.stream(items).allMatch(s -> s == null); }
    @Override public void clear(int index) { items[index] = null; }
    @Override public void clear() { Arrays.fill(items, null); }

    /** The live list of viewers (the server adds and removes them as views open and close). */
    @Override public List<HumanEntity> getViewers() { return viewers; }
    @Override public InventoryType getType() { return InventoryType.CHEST; }
    @Override public InventoryHolder getHolder() { return holder; }
}
