// Stand-in for the server's entity equipment (behind org.bukkit.inventory.EntityEquipment); a human's equipment is its player inventory.
package standin;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class StandInEquipment implements EntityEquipment {
    private final LivingEntity holder;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    public StandInEquipment(LivingEntity holder) { this.holder = holder; }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        ItemStack copy = item == null || item.getType().isAir() ? null : item.clone();
        if (holder instanceof HumanEntity) ((HumanEntity) holder).getInventory().setItem(slot, copy);
        else items.put(slot, copy);
    }

    private float chance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, holder instanceof HumanEntity ? 1F : 0.085F); }

    private void chance(EquipmentSlot slot, float chance) {
        if (holder instanceof HumanEntity) throw new IllegalArgumentException("Cannot set drop chance for HumanEntity");
        dropChances.put(slot, chance);
    }

    @Override public void setItemInMainHand(ItemStack item) { setItem(EquipmentSlot.HAND, item); }
    @Override public void setHelmet(ItemStack helmet) { setItem(EquipmentSlot.HEAD, helmet); }
    @Override public void setChestplate(ItemStack chestplate) { setItem(EquipmentSlot.CHEST, chestplate); }
    @Override public void setLeggings(ItemStack leggings) { setItem(EquipmentSlot.LEGS, leggings); }
    @Override public void setBoots(ItemStack boots) { setItem(EquipmentSlot.FEET, boots); }
    @Override public float getItemInMainHandDropChance() { return chance(EquipmentSlot.HAND); }
    @Override public void setItemInMainHandDropChance(float chance) { chance(EquipmentSlot.HAND, chance); }
    @Override public void setHelmetDropChance(float chance) { chance(EquipmentSlot.HEAD, chance); }
    @Override public void setChestplateDropChance(float chance) { chance(EquipmentSlot.CHEST, chance); }
    @Override public void setLeggingsDropChance(float chance) { chance(EquipmentSlot.LEGS, chance); }
    @Override public void setBootsDropChance(float chance) { chance(EquipmentSlot.FEET, chance); }
}
