// Stand-in for PlayerIntensify (its item API): items by type and intensify cards by level and name, from registries a test or run fills.
package playerintensify.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public final class PlayerIntensifyApi {
    private static final Map<String, ItemStack> ITEMS = new ConcurrentHashMap<>();
    private static final Map<String, ItemStack> CARDS = new ConcurrentHashMap<>();

    private PlayerIntensifyApi() {
    }

    public static void registerItem(String type, ItemStack itemStack) {
        ITEMS.put(type, itemStack.clone());
    }

    public static void registerIntensifyCard(int level, String name, ItemStack itemStack) {
        CARDS.put(level + "-" + name, itemStack.clone());
    }

    /** @return a copy of the item of that type, or null */
    public static ItemStack getItem(String type) {
        ItemStack itemStack = ITEMS.get(type);
        return itemStack == null ? null : itemStack.clone();
    }

    /** @return a copy of the card of that level and name, or null */
    public static ItemStack getIntensifyCard(int level, String name) {
        ItemStack itemStack = CARDS.get(level + "-" + name);
        return itemStack == null ? null : itemStack.clone();
    }
}
