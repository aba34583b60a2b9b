// Stand-in for CraftEngine (net.momirealms.craftengine.bukkit.item.BukkitItemDefinition): a custom item that builds Bukkit stacks.
package net.momirealms.craftengine.bukkit.item;

import org.bukkit.inventory.ItemStack;

public class BukkitItemDefinition {
    private final ItemStack template;

    public BukkitItemDefinition(ItemStack template) {
        this.template = template.clone();
    }

    /** @return a new stack of this item */
    public ItemStack buildBukkitItem() {
        return template.clone();
    }
}
