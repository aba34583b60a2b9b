// Stand-in for the Bukkit API (org.bukkit.Material): the item types MonsterPlus, its lib and its example configs use.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Material implements Keyed {
    AIR, STONE, DIRT, GRASS_BLOCK, TNT, CHEST, CRAFTING_TABLE, ANVIL, BARRIER, GLASS_PANE, WHITE_STAINED_GLASS_PANE,
    GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    PAPER, BOOK, ENCHANTED_BOOK, NAME_TAG, DIAMOND, EMERALD, IRON_INGOT, GOLD_INGOT, GOLD_NUGGET, NETHERITE_INGOT, STICK, STRING,
    FEATHER, LEATHER, BONE, ROTTEN_FLESH, SPIDER_EYE, GUNPOWDER, SLIME_BALL, BLAZE_ROD, ENDER_PEARL, EGG, SNOWBALL, ARROW,
    TIPPED_ARROW, EXPERIENCE_BOTTLE, NETHER_STAR, TOTEM_OF_UNDYING, ELYTRA, APPLE, GOLDEN_APPLE, BREAD, POTION, SPLASH_POTION,
    LINGERING_POTION, PLAYER_HEAD, BOW, CROSSBOW, TRIDENT, SHIELD, FISHING_ROD, SHEARS,
    WOODEN_SWORD, WOODEN_AXE, STONE_SWORD, STONE_AXE, IRON_SWORD, IRON_AXE, IRON_PICKAXE, GOLDEN_SWORD, GOLDEN_AXE,
    DIAMOND_SWORD, DIAMOND_AXE, DIAMOND_PICKAXE, NETHERITE_SWORD, NETHERITE_AXE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS, TURTLE_HELMET;

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material m : values()) BY_NAME.put(m.name(), m);
    }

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
        if (n.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)") || this == ELYTRA || this == BOW || this == CROSSBOW || this == TRIDENT || this == SHIELD || this == FISHING_ROD
                || this == SHEARS || n.endsWith("_SWORD") || n.endsWith("_AXE") || n.endsWith("_PICKAXE") || n.endsWith("_SHOVEL")) {
            return (short) (n.startsWith("NETHERITE") ? 2031 : n.startsWith("DIAMOND") ? 1561 : n.startsWith("IRON") ? 250 : 59);
        }
        return 0;
    }

    public int getMaxStackSize() {
        if (this == AIR) return 0;
        if (getMaxDurability() > 0 || this == POTION || this == SPLASH_POTION || this == LINGERING_POTION || this == ENCHANTED_BOOK
                || this == TOTEM_OF_UNDYING) return 1;
        return this == ENDER_PEARL || this == EGG || this == SNOWBALL ? 16 : 64;
    }

    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        n = n.replaceAll("\\s+", "_").replaceAll("\\W", "");
        return BY_NAME.get(n);
    }
}
