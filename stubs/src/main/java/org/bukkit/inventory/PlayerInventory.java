// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 storage slots, 4 armour slots, off hand.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    void setItem(EquipmentSlot slot, ItemStack item);
    ItemStack getItem(EquipmentSlot slot);
    ItemStack getItemInMainHand();

    @Override
    HumanEntity getHolder();
}
