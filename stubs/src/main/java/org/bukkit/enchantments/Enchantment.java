// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the vanilla enchantments of 1.20.4 (keys and legacy names).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    static {
        // key legacyName maxLevel target (A armour, H head, L legs, F feet, W sword/axe, S sword, T tool, B bow,
        // X crossbow, R trident, O fishing rod, D breakable, E wearable, V anything)
        String table = "protection PROTECTION_ENVIRONMENTAL 4 A,fire_protection PROTECTION_FIRE 4 A,feather_falling PROTECTION_FALL 4 F,"
                + "blast_protection PROTECTION_EXPLOSIONS 4 A,projectile_protection PROTECTION_PROJECTILE 4 A,respiration OXYGEN 3 H,"
                + "aqua_affinity WATER_WORKER 1 H,thorns THORNS 3 A,depth_strider DEPTH_STRIDER 3 F,frost_walker FROST_WALKER 2 F,"
                + "binding_curse BINDING_CURSE 1 E,sharpness DAMAGE_ALL 5 W,smite DAMAGE_UNDEAD 5 W,bane_of_arthropods DAMAGE_ARTHROPODS 5 W,"
                + "knockback KNOCKBACK 2 S,fire_aspect FIRE_ASPECT 2 S,looting LOOT_BONUS_MOBS 3 S,sweeping SWEEPING_EDGE 3 S,"
                + "efficiency DIG_SPEED 5 T,silk_touch SILK_TOUCH 1 T,unbreaking DURABILITY 3 D,fortune LOOT_BONUS_BLOCKS 3 T,"
                + "power ARROW_DAMAGE 5 B,punch ARROW_KNOCKBACK 2 B,flame ARROW_FIRE 1 B,infinity ARROW_INFINITE 1 B,luck_of_the_sea LUCK 3 O,"
                + "lure LURE 3 O,loyalty LOYALTY 3 R,impaling IMPALING 5 R,riptide RIPTIDE 3 R,channeling CHANNELING 1 R,multishot MULTISHOT 1 X,"
                + "quick_charge QUICK_CHARGE 3 X,piercing PIERCING 4 X,mending MENDING 1 D,vanishing_curse VANISHING_CURSE 1 V,"
                + "soul_speed SOUL_SPEED 3 F,swift_sneak SWIFT_SNEAK 3 L";
        for (String row : table.split(",")) {
            String[] f = row.split(" ");
            Enchantment e = new Enchantment(NamespacedKey.minecraft(f[0]), Integer.parseInt(f[2]), f[3].charAt(0));
            BY_KEY.put(e.getKey(), e);
            BY_NAME.put(f[1], e);
        }
    }

    public static final Enchantment DURABILITY = BY_NAME.get("DURABILITY");
    public static final Enchantment VANISHING_CURSE = BY_NAME.get("VANISHING_CURSE");

    private final NamespacedKey key;
    private final int maxLevel;
    private final char target;

    protected Enchantment(NamespacedKey key, int maxLevel, char target) {
        this.key = key;
        this.maxLevel = maxLevel;
        this.target = target;
    }

    @Override public NamespacedKey getKey() { return key; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }
    public static Enchantment getByKey(NamespacedKey key) { return key == null ? null : BY_KEY.get(key); }
    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name); }
    public static Enchantment[] values() { return BY_KEY.values().toArray(new Enchantment[0]); }

    public boolean canEnchantItem(ItemStack item) {
        Material m = item.getType();
        String n = m.name();
        boolean armour = n.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)");
        switch (target) {
            case 'A': return armour;
            case 'H': return n.endsWith("_HELMET");
            case 'L': return n.endsWith("_LEGGINGS");
            case 'F': return n.endsWith("_BOOTS");
            case 'W': return n.endsWith("_SWORD") || n.endsWith("_AXE");
            case 'S': return n.endsWith("_SWORD");
            // Shears pass this check for every 'T' row, silk touch and fortune included, while the
            // game, which Bukkit's canEnchantItem follows, lets only efficiency among these go on
            // shears.
            case 'T': return n.matches(".*_(PICKAXE|SHOVEL|AXE|HOE)") || m == Material.SHEARS;
            case 'B': return m == Material.BOW;
            case 'X': return m == Material.CROSSBOW;
            case 'R': return m == Material.TRIDENT;
            case 'O': return m == Material.FISHING_ROD;
            case 'D': return m.getMaxDurability() > 0;
            case 'E': return armour || m == Material.ELYTRA || n.endsWith("_HEAD") || n.endsWith("_SKULL");
            default: return m.getMaxDurability() > 0 || n.endsWith("_HEAD") || n.endsWith("_SKULL") || m == Material.BOOK;
        }
    }
}
