package cn.galladex.monster.listener;

import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

@HandyListener
public class PlayerDeathEventListener implements Listener {

    @EventHandler
    public void onEvent(PlayerDeathEvent event) {
        if (!event.getKeepInventory()) {
            // 如果没有设置不掉落直接跳过
            return;
        }
        // Only runs when the server keeps inventories on death; the config flag "isVanishing" must
        // also be true.
        boolean isVanishing = BaseConstants.CONFIG.getBoolean("isVanishing");
        if (!isVanishing) {
            return;
        }
        // 不掉落但是消失诅咒防止丢失
        ItemStack[] contents = event.getEntity().getInventory().getContents();
        List<ItemStack> newDrops = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            // Empty slots come back as null or AIR and are skipped.
            if (item == null || Material.AIR.equals(item.getType())) {
                continue;
            }
            // 判断是否掉落物品
            if (item.getEnchantments().containsKey(Enchantment.VANISHING_CURSE)) {
                // 存在消失诅咒掉落物品
                newDrops.add(item);
                event.getEntity().getInventory().setItem(i, null);
            }
        }
        // Cursed items are taken out of the kept inventory and added to the drop list, which starts
        // empty here, so each lies on the ground once.
        event.getDrops().addAll(newDrops);
    }
}
