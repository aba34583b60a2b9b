// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ArmorMeta): the meta of armour, with its trim.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.meta.trim.ArmorTrim;

public interface ArmorMeta extends ItemMeta {
    void setTrim(ArmorTrim trim);
}
