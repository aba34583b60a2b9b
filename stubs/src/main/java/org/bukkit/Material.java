// Stand-in for the Bukkit API (org.bukkit.Material): the item types MonsterPlus, its lib and its example configs use.
package org.bukkit;

import java.util.Locale;

public enum Material implements Keyed {
    AIR, STONE, DIRT, TNT, ANVIL, GRAY_STAINED_GLASS_PANE, PAPER, BOOK, NAME_TAG, DIAMOND, EMERALD, IRON_INGOT,
    GOLD_INGOT, LEATHER, ROTTEN_FLESH, TIPPED_ARROW, ELYTRA, APPLE, POTION, LINGERING_POTION, BOW,
    CROSSBOW, TRIDENT, FISHING_ROD, SHEARS, WOODEN_SWORD, WOODEN_AXE, STONE_SWORD, STONE_AXE, IRON_SWORD, IRON_AXE,
    GOLDEN_SWORD, GOLDEN_AXE, DIAMOND_SWORD, DIAMOND_AXE, NETHERITE_SWORD, NETHERITE_AXE, LEATHER_HELMET,
    LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS, CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS,
    CHAINMAIL_BOOTS, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, GOLDEN_HELMET, GOLDEN_CHESTPLATE,
    GOLDEN_LEGGINGS, GOLDEN_BOOTS, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        String n = name();
        if (n.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS|SWORD|AXE)") || this == ELYTRA || this == BOW || this == CROSSBOW || this == TRIDENT
                || this == FISHING_ROD || this == SHEARS) {
            // Vanilla durability differs per item (stone sword 131, bow 384, iron helmet 165);
            // this stub gives 2031, 1561 or 250 by name prefix and 59 to every other damageable
            // item.
            return (short) (n.startsWith("NETHERITE") ? 2031 : n.startsWith("DIAMOND") ? 1561 : n.startsWith("IRON") ? 250 : 59);
        }
        return 0;
    }

    public int getMaxStackSize() {
        if (this == AIR) return 0;
        return getMaxDurability() > 0 || this == POTION || this == LINGERING_POTION ? 1 : 64;
    }
}
