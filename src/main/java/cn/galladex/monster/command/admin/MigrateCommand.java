/*
 * Replaces outdated copies of configured items in a player's inventory with freshly generated
 * versions. onCommand resolves the target player. loadAllItems then builds the current form of
 * every key in ConfigUtil.ITEM_CONFIG_MAP and DRAWINGS_CONFIG_MAP through MonsterPlusItemUtil.
 * migratePlayerInventory swaps each slot whose item matches one of these by type, display name and
 * lore but is not fully similar to it, keeping the stack size. The reported count is the sum of
 * the amounts in the replaced stacks.
 */
package cn.galladex.monster.command.admin;

import cn.galladex.monster.lib.command.HandyTab;
import cn.galladex.monster.lib.command.IHandyCommandEvent;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.AssertUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.util.ConfigUtil;
import cn.galladex.monster.util.MonsterPlusItemUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 物品迁移
 *
 */
public class MigrateCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "migrate";
    }

    @Override
    public String permission() {
        return "monsterPlus.migrate";
    }

    @Override
    public void tab(HandyTab tab) {
        tab.nextNull();
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player player;
        if (args.length > 1) {
            // With a name argument any player MonsterPlusUtil.getPlayer resolves becomes the
            // target; without one the sender must be a player.
            player = MonsterPlusUtil.getPlayer(sender, args[1]);
            if (player == null) {
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
                return;
            }
        } else {
            player = AssertUtil.notPlayer(sender, BaseUtil.getLangMsg("noPlayerFailureMsg"));
        }

        List<ItemStack> allItems = loadAllItems();
        if (CollUtil.isEmpty(allItems)) {
            // The result messages from here on go to the target player, not to the sender who ran
            // the command.
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("itemMigrateNoItems"));
            return;
        }

        int totalMigrated = migratePlayerInventory(player, allItems);

        if (totalMigrated > 0) {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("itemMigrateSuccess", MapUtil.of("${count}", String.valueOf(totalMigrated))));
        } else {
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("itemMigrateNone"));
        }
    }

    /**
     * 加载所有配置的物品
     *
     * @return 所有物品列表
     */
    private List<ItemStack> loadAllItems() {
        List<ItemStack> itemList = new ArrayList<>();

        // 加载物品配置中的物品
        if (MapUtil.isNotEmpty(ConfigUtil.ITEM_CONFIG_MAP)) {
            for (String fileName : ConfigUtil.ITEM_CONFIG_MAP.keySet()) {
                FileConfiguration fileConfiguration = ConfigUtil.ITEM_CONFIG_MAP.get(fileName);
                Set<String> keys = fileConfiguration.getKeys(false);
                for (String key : keys) {
                    ItemStack itemStack = MonsterPlusItemUtil.spawnItem(fileName, key);
                    // Stacks of AIR are left out of the list, so they can never match an inventory
                    // item.
                    if (itemStack.getType() != Material.AIR) {
                        itemList.add(itemStack);
                    }
                }
            }
        }

        // 加载图纸配置中的物品
        if (MapUtil.isNotEmpty(ConfigUtil.DRAWINGS_CONFIG_MAP)) {
            for (String fileName : ConfigUtil.DRAWINGS_CONFIG_MAP.keySet()) {
                FileConfiguration fileConfiguration = ConfigUtil.DRAWINGS_CONFIG_MAP.get(fileName);
                Set<String> keys = fileConfiguration.getKeys(false);
                for (String key : keys) {
                    // Drawings are added after config items, so when an old item matches both
                    // kinds, the config item wins because the first match breaks the loop.
                    ItemStack itemStack = MonsterPlusItemUtil.spawnDrawings(fileName, key);
                    if (itemStack.getType() != Material.AIR) {
                        itemList.add(itemStack);
                    }
                }
            }
        }

        return itemList;
    }

    /**
     * 迁移玩家背包中的物品
     *
     * @param player   玩家
     * @param allItems 所有物品列表
     * @return 迁移的物品数量
     */
    private int migratePlayerInventory(Player player, List<ItemStack> allItems) {
        PlayerInventory inventory = player.getInventory();
        int totalMigrated = 0;

        // 遍历所有槽位
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack oldItem = inventory.getItem(slot);
            if (oldItem == null || oldItem.getType() == Material.AIR) {
                continue;
            }

            // 检查是否需要迁移
            for (ItemStack newItem : allItems) {
                // A swap needs a loose match (same type, name and lore) and a failed Bukkit
                // isSimilar. Items already identical to the current version, or with a different
                // name, are left alone. Example: an old sword with the same name and lore but an
                // older enchantment is replaced.
                if (isSimilar(oldItem, newItem) && !oldItem.isSimilar(newItem)) {
                    // 保留原始数量
                    int amount = oldItem.getAmount();
                    // 克隆新物品
                    ItemStack replacementItem = newItem.clone();
                    replacementItem.setAmount(amount);
                    // 替换物品
                    inventory.setItem(slot, replacementItem);
                    // Counts items, not stacks: replacing stacks of 16 and 3 reports 19.
                    totalMigrated += amount;
                    break;
                }
            }
        }

        return totalMigrated;
    }

    /**
     * 判断两个物品是否相似（类型、显示名称和描述都相同）
     *
     * @param oldItem 旧物品
     * @param newItem 新物品
     * @return 是否相似
     */
    private boolean isSimilar(ItemStack oldItem, ItemStack newItem) {
        // Null on either side is never similar; type is compared before metadata is fetched.
        if (oldItem == null || newItem == null) {
            return false;
        }
        if (oldItem.getType() != newItem.getType()) {
            return false;
        }
        ItemMeta oldMeta = ItemStackUtil.getItemMeta(oldItem);
        ItemMeta newMeta = ItemStackUtil.getItemMeta(newItem);
        // 比较显示名称
        if (!StrUtil.equals(oldMeta.getDisplayName(), newMeta.getDisplayName())) {
            return false;
        }
        // 比较描述
        return CollUtil.equals(oldMeta.getLore(), newMeta.getLore());
    }
}
