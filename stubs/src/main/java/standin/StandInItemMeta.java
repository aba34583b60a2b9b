// Stand-in for the server's item metas (behind org.bukkit.inventory.meta.ItemMeta, ArmorMeta, PotionMeta); value objects, deep-copied.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionType;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private boolean unbreakable;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Attribute, List<AttributeModifier>> attributes = new LinkedHashMap<>();
    private final StandInDataContainer data;
    ArmorTrim trim;
    PotionType base;

    /** A deep copy of {@code from} (an empty meta when null). */
    public StandInItemMeta(StandInItemMeta from) {
        data = from == null ? new StandInDataContainer() : from.data.copy();
        if (from == null) return;
        displayName = from.displayName;
        lore = from.lore == null ? null : new ArrayList<>(from.lore);
        customModelData = from.customModelData;
        unbreakable = from.unbreakable;
        enchants.putAll(from.enchants);
        flags.addAll(from.flags);
        from.attributes.forEach((k, v) -> attributes.put(k, new ArrayList<>(v)));
        trim = from.trim;
        base = from.base;
    }

    /** The meta kind an item type takes, as a copy of {@code from} (a blank one when null); null for AIR or when {@code from} is of another kind. */
    public static StandInItemMeta forType(Material type, ItemMeta from) {
        String n = type.name();
        // Leather armour gets plain Armor here, not a meta that is also LeatherArmorMeta, as
        // CraftBukkit gives it.
        int kind = type.isAir() ? -1 : n.endsWith("POTION") || type == Material.TIPPED_ARROW ? 2 : n.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)") ? 1 : 0;
        StandInItemMeta f = (StandInItemMeta) from;
        // CraftBukkit's item factory instead builds the new kind from a meta of another kind,
        // keeping the fields they share, rather than giving null.
        if (kind < 0 || f != null && f.getClass() != StandInItemMeta.class && f.getClass() != (kind == 1 ? Armor.class : kind == 2 ? Potion.class : null)) return null;
        return kind == 1 ? new Armor(f) : kind == 2 ? new Potion(f) : new StandInItemMeta(f);
    }

    /** Whether this meta holds nothing (like an item without meta). */
    public boolean isEmpty() { return state().equals(new StandInItemMeta(null).state()); }

    private List<Object> state() {
        return Arrays.asList(displayName, lore, customModelData, unbreakable, enchants, flags, attributes, data, trim, base);
    }

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((StandInItemMeta) o).state().equals(state()); }
    @Override public int hashCode() { return state().hashCode(); }
    @Override public String toString() { return getClass().getSimpleName() + state(); }
    @Override public StandInItemMeta clone() { return this instanceof Armor ? new Armor(this) : this instanceof Potion ? new Potion(this) : new StandInItemMeta(this); }
    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    @Override public void setCustomModelData(Integer data) { customModelData = data; }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }
    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        List<AttributeModifier> list = attributes.computeIfAbsent(attribute, k -> new ArrayList<>());
        if (list.stream().anyMatch(m -> m.getUniqueId().equals(modifier.getUniqueId()))) throw new IllegalArgumentException("Cannot register AttributeModifier. Modifier is already applied! " + modifier);
        return list.add(modifier);
    }

    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    /** Meta of armour items. */
    public static class Armor extends StandInItemMeta implements ArmorMeta {
        Armor(StandInItemMeta from) { super(from); }

        @Override public void setTrim(ArmorTrim trim) { this.trim = trim; }
    }

    /** Meta of potions and tipped arrows. */
    public static class Potion extends StandInItemMeta implements PotionMeta {
        Potion(StandInItemMeta from) { super(from); }

        @Override public void setBasePotionType(PotionType type) { base = type; }
    }
}
