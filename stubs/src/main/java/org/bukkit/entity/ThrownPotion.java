// Stand-in for the Bukkit API (org.bukkit.entity.ThrownPotion).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ThrownPotion extends Projectile {

    void setItem(ItemStack item);
}
