// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): name, lore, enchantments, flags, attributes and data of an item.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Bukkit's ItemMeta has many more members, such as hasLore and removeEnchant, which are absent
 * here.
 */
public interface ItemMeta extends Cloneable {
    PersistentDataContainer getPersistentDataContainer();

    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    List<String> getLore();
    void setLore(List<String> lore);
    void setCustomModelData(Integer data);
    Map<Enchantment, Integer> getEnchants();
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    void addItemFlags(ItemFlag... itemFlags);
    void setUnbreakable(boolean unbreakable);
    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);
}
