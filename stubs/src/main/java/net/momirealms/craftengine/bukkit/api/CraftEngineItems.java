// Stand-in for CraftEngine (net.momirealms.craftengine.bukkit.api.CraftEngineItems): custom items by Key, from a registry a test or run fills with register.
package net.momirealms.craftengine.bukkit.api;

import java.util.HashMap;
import java.util.Map;

import net.momirealms.craftengine.bukkit.item.BukkitItemDefinition;
import net.momirealms.craftengine.core.util.Key;
import org.bukkit.inventory.ItemStack;

public final class CraftEngineItems {
    private static final Map<Key, BukkitItemDefinition> REGISTRY = new HashMap<>();

    private CraftEngineItems() {
    }

    /** Stand-in only: registers the item under that id. */
    public static void register(Key id, ItemStack itemStack) {
        REGISTRY.put(id, new BukkitItemDefinition(itemStack));
    }

    /** @return the item definition, or null */
    public static BukkitItemDefinition byId(Key id) {
        return REGISTRY.get(id);
    }
}
