// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ArmorMeta): the meta of armour, with its trim.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public interface ArmorMeta extends ItemMeta {
    boolean hasTrim();
    void setTrim(ArmorTrim trim);
    ArmorTrim getTrim();

    @Override
    ArmorMeta clone();
}
