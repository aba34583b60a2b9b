// Stand-in for ItemsAdder (dev.lone.itemsadder.api.CustomStack): custom items by "namespace:id", from a registry a test or run fills with register.
package dev.lone.itemsadder.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class CustomStack {
    private static final Map<String, CustomStack> REGISTRY = new HashMap<>();
    private final ItemStack itemStack;

    private CustomStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    /** Stand-in only: registers the item behind a namespaced id. */
    public static void register(String namespacedId, ItemStack itemStack) {
        REGISTRY.put(namespacedId, new CustomStack(itemStack.clone()));
    }

    /** @return the registered custom item, or null */
    public static CustomStack getInstance(String namespacedId) {
        return REGISTRY.get(namespacedId);
    }

    /** @return a new copy of the item */
    public ItemStack getItemStack() {
        return itemStack.clone();
    }
}
