/*
 * Handles clicks in the drawing GUI, where a player lays materials into the free slots and presses
 * confirm to craft from a drawing. The drawing's parameters travel with the inventory as JSON in
 * its search type. On confirm, the free slots are tallied against the drawing's needs; then either
 * the confirm button's lore is rewritten to list what is missing, or the rewards are given, the
 * GUI is closed and the drawing's commands run. Slots the config names as system slots are locked
 * against clicks.
 */
package cn.galladex.monster.listener.drawings;

import cn.galladex.monster.constants.GuiTypeEnum;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.JsonUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.internal.PlayerSchedulerUtil;
import cn.galladex.monster.lib.inventory.HandyInventory;
import cn.galladex.monster.lib.inventory.HandyInventoryUtil;
import cn.galladex.monster.lib.inventory.IHandyClickEvent;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ItemMetaUtil;
import cn.galladex.monster.lib.util.ItemStackUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.param.DrawingsParam;
import cn.galladex.monster.util.ConfigUtil;
import cn.galladex.monster.util.MonsterPlusItemUtil;
import cn.galladex.monster.util.MonsterPlusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Gui点击事件
 *
 */
public class DrawingsClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        // Links this handler to the GUI of the drawings type.
        return GuiTypeEnum.DRAWINGS.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        Inventory inventory = handyInventory.getInventory();
        // Only system slots are cancelled, so other slots stay open for the player to put
        // materials in or take them out.
        if (getSystemList().contains(rawSlot)) {
            event.setCancelled(true);
        }
        if (!HandyInventoryUtil.isIndex(rawSlot, ConfigUtil.DRAWING_CONFIG, "confirm")) {
            return;
        }
        // 确定按钮
        String drawingsParamJson = handyInventory.getSearchType();
        DrawingsParam drawingsParam = JsonUtil.toBean(drawingsParamJson, DrawingsParam.class);
        // 获取背包中存在的需要的物品
        Map<ItemStack, Integer> needItemList = MonsterPlusItemUtil.getNeedItemList(drawingsParam.getNeedList());
        Map<ItemStack, Integer> inventoryItemMap = new HashMap<>();
        // Scans all 54 slots of a six-row inventory, skipping system slots.
        for (int i = 0; i < 54; i++) {
            if (getSystemList().contains(i)) {
                continue;
            }
            ItemStack item = inventory.getItem(i);
            if (item == null || Material.AIR.equals(item.getType())) {
                continue;
            }
            ItemStack clone = item.clone();
            // Each item is compared as a single-count clone, while its full stack amount is added
            // to the matching need; for example, stacks of 16 and 10 that match one need sum to
            // 26.
            clone.setAmount(1);
            for (ItemStack itemStack : needItemList.keySet()) {
                if (ItemStackUtil.isSimilar(clone, itemStack)) {
                    inventoryItemMap.merge(itemStack, item.getAmount(), Integer::sum);
                }
            }
        }
        // rst counts the needs that are fully met; for each shortfall, needMap records what is
        // still missing under the item's display name, such as 32 needed with 26 held giving 6, or
        // 32 with none held giving 32.
        int rst = 0;
        Map<String, Integer> needMap = new HashMap<>();
        // 查询需要的物品数量是否充足
        for (ItemStack itemStack : needItemList.keySet()) {
            if (!inventoryItemMap.isEmpty() && inventoryItemMap.get(itemStack) != null && inventoryItemMap.get(itemStack) >= needItemList.get(itemStack)) {
                rst++;
                continue;
            }
            if (!inventoryItemMap.isEmpty() && inventoryItemMap.get(itemStack) != null) {
                needMap.put(BaseUtil.getDisplayName(itemStack), needItemList.get(itemStack) - inventoryItemMap.get(itemStack));
                continue;
            }
            needMap.put(BaseUtil.getDisplayName(itemStack), needItemList.get(itemStack));
        }
        // Unless every need is met, the confirm button's lore is replaced with a not-enough notice
        // followed by one line per missing item, and the method returns with nothing given and the
        // GUI still open.
        if (rst != needItemList.size()) {
            // 动态替换确定lore
            List<String> loreList = new ArrayList<>();
            loreList.add(BaseUtil.getLangMsg("drawingsNoItem", ""));
            for (String itemName : needMap.keySet()) {
                loreList.add("&8[" + itemName + " : &f" + needMap.get(itemName) + "&8]");
            }
            ItemStack item = inventory.getItem(rawSlot);
            if (item == null) {
                return;
            }
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(item);
            ItemMetaUtil.setLore(itemMeta, loreList);
            item.setItemMeta(itemMeta);
            return;
        }
        // 刷新背包
        HandyInventoryUtil.refreshInventory(inventory);
        // 发放物品给玩家
        Map<ItemStack, Integer> drawingsItemMap = MonsterPlusUtil.getDrawingsItem(drawingsParam.getItem());
        // Each reward stack is given in its mapped amount, with a message that puts the item's
        // display name in place of ${item}.
        for (ItemStack itemStack : drawingsItemMap.keySet()) {
            ItemStackUtil.addItem(player, itemStack, drawingsItemMap.get(itemStack));
            MessageUtil.sendMessage(player, BaseUtil.getLangMsg("drawingsYesItem", "").replace("${item}", BaseUtil.getDisplayName(itemStack)));
        }
        // 关闭背包
        handyInventory.syncClose();
        // 执行命令
        if (CollUtil.isNotEmpty(drawingsParam.getCommandList())) {
            for (String command : drawingsParam.getCommandList()) {
                if (StrUtil.isEmpty(command)) {
                    continue;
                }
                // Every literal occurrence of player in the command becomes the clicker's name, so
                // give player diamond turns into give followed by that name.
                String playerCommand = StrUtil.replace(command, "player", player.getName());
                PlayerSchedulerUtil.dispatchCommand(playerCommand);
            }
        }

    }

    /**
     * 系统物品index
     *
     * @return List
     */
    public static List<Integer> getSystemList() {
        // Builds a new list on each call, so the 54-slot scan above parses the config once for
        // each slot it checks.
        String paneIndex = ConfigUtil.DRAWING_CONFIG.getString("pane.index");
        List<Integer> systemList = StrUtil.strToIntList(paneIndex);
        systemList.add(ConfigUtil.DRAWING_CONFIG.getInt("drawings.index"));
        systemList.add(ConfigUtil.DRAWING_CONFIG.getInt("confirm.index"));
        return systemList;
    }
}
