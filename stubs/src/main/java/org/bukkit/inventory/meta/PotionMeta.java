// Stand-in for the Bukkit API (org.bukkit.inventory.meta.PotionMeta): the meta of potions and tipped arrows.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

public interface PotionMeta extends ItemMeta {
    void setBasePotionType(PotionType type);
}
