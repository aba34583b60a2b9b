/*
 * When a dropped item entity appears in the world and the drop-tip config switch is on, this reads
 * a string stored in the stack's persistent data under the drop-tip key. It uses that string to
 * give the entity a visible floating name built from the item's display name, its amount and the
 * string. The entry is then removed from the meta and the meta is written back, so a later spawn
 * of the same stack finds no entry and gets no label.
 */
package cn.galladex.monster.listener.item;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;

import java.util.Optional;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 世界生成物品实体
 *
 */
@HandyListener
public class ItemSpawnEventListener implements Listener {

    @EventHandler
    public void onEvent(ItemSpawnEvent event) {
        if (event.isCancelled()) {
            return;
        }
        boolean dropHdTip = BaseConstants.CONFIG.getBoolean(MonsterPlusConstants.DROP_HD_TIP);
        if (!dropHdTip) {
            return;
        }
        Item item = event.getEntity();
        // 获取物品
        ItemStack itemStack = item.getItemStack();
        // 获取物品 meta
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        // 获取需要的数据
        Optional<String> dropHdTipOptional = ItemMetaUtil.getPersistentData(itemMeta, MonsterPlusConstants.DROP_HD_TIP);
        // Stacks without the entry were never tagged and keep their normal look.
        if (!dropHdTipOptional.isPresent()) {
            return;
        }
        String playerName = dropHdTipOptional.get();
        String customName = BaseUtil.getDisplayName(itemStack);
        // Amounts above one add a multiplier, so a stack of 16 whose display name is Bone becomes
        // "Bone×16".
        if (itemStack.getAmount() > 1) {
            customName += "×" + itemStack.getAmount();
        }
        // An empty string or the NONE marker leaves the bracket off; a stored value of abc turns
        // "Bone×16" into "Bone×16 [abc]".
        if (StrUtil.isNotEmpty(playerName) && !MonsterPlusConstants.NONE.equals(playerName)) {
            customName += " [" + playerName + "]";
        }
        item.setCustomName(customName);
        item.setCustomNameVisible(true);
        // 移除 meta 需要的数据
        ItemMetaUtil.removePersistentData(itemMeta, MonsterPlusConstants.DROP_HD_TIP);
        // 重新赋值
        itemStack.setItemMeta(itemMeta);
    }

}
