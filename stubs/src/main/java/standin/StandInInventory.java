// Stand-in for the server's inventories (behind org.bukkit.inventory.Inventory): an array of stacks, filled and emptied like CraftBukkit.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;

    public StandInInventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.items = new ItemStack[size];
    }

    /** Number of leading slots addItem, removeItem and first work on. */
    protected int storageSize() { return items.length; }
    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    /**
     * Stores the caller's own stack, so later changes to it show in the slot; CraftBukkit stores a
     * copy of the item.
     */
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
            // Leftovers are copies and the passed stacks keep their amounts; CraftBukkit may
            // shrink a passed stack and return that same stack as the leftover.
            if (left > 0) leftover.put(i, rest(item, left));
        }
        return leftover;
    }

    @Override public ItemStack[] getContents() { return Arrays.copyOf(items, items.length); }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (items[i] == null) return i;
        return -1;
    }

    @Override public void clear() { Arrays.fill(items, null); }

    @Override public InventoryHolder getHolder() { return holder; }
}
