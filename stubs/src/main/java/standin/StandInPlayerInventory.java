// Stand-in for the server's player inventory (behind org.bukkit.inventory.PlayerInventory): 0-8 hotbar, 9-35 main, 36-39 boots..helmet, 40 off hand.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

    public StandInPlayerInventory(HumanEntity holder) { super(holder, 41); }
    @Override protected int storageSize() { return 36; }

    private int index(EquipmentSlot slot) {
        if (slot == EquipmentSlot.BODY) throw new IllegalArgumentException("Not implemented. This is a bug");
        // The main hand is always slot 0 here; on the server it is the hotbar slot currently held.
        return new int[]{0, 40, 36, 37, 38, 39}[slot.ordinal()];
    }

    @Override public void setItem(EquipmentSlot slot, ItemStack item) { setItem(index(slot), item); }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack s = getItem(index(slot));
        return s == null ? new ItemStack(Material.AIR) : s;
    }

    @Override public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }

    @Override public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
}
