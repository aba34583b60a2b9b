// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory): slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    boolean contains(Material material);
    int first(Material material);
    int firstEmpty();
    boolean isEmpty();
    void clear(int index);
    void clear();
    List<HumanEntity> getViewers();
    InventoryType getType();
    InventoryHolder getHolder();
}
