/*
 * Shared helpers for language messages, item names, player lookup and a server capability probe.
 * Messages come from BaseConstants.LANG_CONFIG, and each overload falls back to a default instead
 * of null. supportsComponentApi probes by reflection once and caches the answer in a static field.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.constants.BaseConstants;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.Map;
import java.util.Optional;

/**
 * 基础工具
 */
public class BaseUtil {

    /**
     * Null until the first probe; after it, the field holds true or false.
     */
    private static Boolean componentApi;

    private BaseUtil() {
    }

    /**
     * 语言消息, 缺失时为 "" (不是 null)
     */
    public static String getLangMsg(String key) {
        return getLangMsg(key, "");
    }

    /**
     * 语言消息
     *
     * @param defaultMsg 缺失时的默认值
     */
    public static String getLangMsg(String key, String defaultMsg) {
        // Before the language file is loaded, every lookup returns the default.
        if (BaseConstants.LANG_CONFIG == null) {
            return defaultMsg;
        }
        return BaseConstants.LANG_CONFIG.getString(key, defaultMsg);
    }

    /**
     * 语言消息并替换变量, map 的 key 按原样替换 (如 "${monster}")
     *
     * @param replace 替换内容, 值为 null 时替换为空
     */
    public static String getLangMsg(String key, Map<String, String> replace) {
        // A missing key yields "", so the replacements run on an empty string and the result is
        // "".
        String msg = getLangMsg(key);
        for (Map.Entry<String, String> entry : replace.entrySet()) {
            // Keys are replaced literally and include their delimiters: {"${monster}": "Zombie"}
            // turns "Killed ${monster}" into "Killed Zombie".
            msg = msg.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return msg;
    }

    /**
     * 物品名称: 自定义名称, 否则按材质生成
     */
    public static String getDisplayName(ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null && itemMeta.hasDisplayName()) {
            return itemMeta.getDisplayName();
        }
        // Without a custom name, the material's enum name, such as DIAMOND_SWORD, is passed to
        // TranslationUtil.getEntityTranslation.
        return TranslationUtil.getEntityTranslation(itemStack.getType().name());
    }

    /**
     * 不是玩家
     *
     * @return true 不是玩家
     */
    public static boolean isNotPlayer(CommandSender sender) {
        return !(sender instanceof Player);
    }

    /**
     * 在线玩家
     *
     * @return 不在线时为空
     */
    public static Optional<Player> getOnlinePlayer(String playerName) {
        if (playerName == null) {
            return Optional.empty();
        }
        // Matches the whole name, not a prefix; an offline player gives an empty Optional.
        return Optional.ofNullable(Bukkit.getPlayerExact(playerName));
    }

    /**
     * 离线玩家 (在线时即在线玩家)
     */
    @SuppressWarnings("deprecation")
    public static OfflinePlayer getOfflinePlayer(String playerName) {
        // This name-based overload is deprecated in Bukkit, hence the suppressed warning.
        return Bukkit.getOfflinePlayer(playerName);
    }

    /**
     * 服务端是否有 Adventure 的 customName(Component) (Paper)
     */
    public static boolean supportsComponentApi() {
        if (componentApi == null) {
            try {
                // Both the Component class and LivingEntity.customName(Component) must be found;
                // if either is missing, the result is false.
                Class<?> component = Class.forName("net.kyori.adventure.text.Component");
                LivingEntity.class.getMethod("customName", component);
                componentApi = true;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                componentApi = false;
            }
        }
        return componentApi;
    }
}
