// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): type, amount and meta, with value equality and deep clone.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private StandInItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    /** A copy of the meta (null for AIR); changes count once given back with setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? StandInItemMeta.forType(type, null) : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        StandInItemMeta m = itemMeta == null ? null : StandInItemMeta.forType(type, itemMeta);
        if (itemMeta != null && m == null) return false;
        meta = m;
        return true;
    }

    /**
     * With no meta this gives a new mutable map, where Bukkit gives an immutable empty one.
     */
    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new HashMap<>() : meta.getEnchants(); }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        if (meta == null) meta = StandInItemMeta.forType(type, null);
        if (meta != null) meta.addEnchant(ench, level, true);
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        return stack == this || type == stack.type && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override public boolean equals(Object o) { return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o); }
    @Override public int hashCode() { return ((31 + type.name().hashCode()) * 31 + amount) * 31 + (hasItemMeta() ? meta.hashCode() : 0); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            if (meta != null) s.meta = meta.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
