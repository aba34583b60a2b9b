package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.core.JsonUtil;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * 成就样式 Toast 提示
 *
 */
public class ToastUtil {

    /**
     * Used both as the criterion name in the advancement JSON and in award/revoke calls, so they
     * must stay equal.
     */
    private static final String TRIGGER = "trigger";
    private static final String DEFAULT_FRAME = "task";

    /**
     * 用于发送成就样式的自定义 Toast 提示
     *
     * @param player 接收该消息的玩家
     * @param keyId 成就 ID 用于构造唯一键，避免重复注册成就导致覆盖或冲突
     * @param icon 图标
     * @param title 成就显示的文本内容
     */
    public static void sendToast(@NotNull Player player, @NotNull String keyId, @NotNull Material icon, @NotNull String title) {
        // Delegates with the "task" frame.
        sendToast(player, keyId, icon, title, DEFAULT_FRAME);
    }

    /**
     * 用于发送成就样式的自定义 Toast 提示
     *
     * @param player 接收该消息的玩家
     * @param keyId 成就 ID 用于构造唯一键，避免重复注册成就导致覆盖或冲突
     * @param icon 图标
     * @param title 成就显示的文本内容
     * @param frame 成就框架类型（如 task、challenge、goal）
     */
    @SuppressWarnings("UnstableApiUsage")
    public static void sendToast(@NotNull Player player, @NotNull String keyId, @NotNull Material icon, @NotNull String title, @NotNull String frame) {
        // Skips offline players before any advancement is registered.
        if (!player.isOnline()) {
            return;
        }
        // 创建一个唯一的 NamespacedKey 用于注册这个动态成就
        NamespacedKey key = new NamespacedKey(InitApi.PLUGIN, "toast/" + keyId.toLowerCase(Locale.ROOT));
        // 尝试获取已注册的成就
        Advancement advancement = Bukkit.getAdvancement(key);
        // 如果成就不存在，则创建并注册
        if (advancement == null) {
            // 构建成就 JSON 数据，用于在客户端显示 Toast 成就框
            Map<String, Object> root = new LinkedHashMap<>();
            // 定义 criteria（条件），这里设置为 impossible（不可达）
            // 表示这个成就不会被服务器自动触发，只用于显示自定义样式的 Toast
            Map<String, Object> criteria = new LinkedHashMap<>();
            // Produces criteria {"trigger":{"trigger":"minecraft:impossible"}}, so the criterion
            // can only be granted by code.
            Map<String, String> trigger = new LinkedHashMap<>();
            trigger.put(TRIGGER, "minecraft:impossible");
            criteria.put(TRIGGER, trigger);
            root.put("criteria", criteria);
            // 如果传入的 Material 是 AIR，则使用默认图标 BOOK
            Material iconMaterial = Material.AIR.equals(icon) ? Material.BOOK : icon;
            // 设置成就显示信息
            Map<String, Object> display = new LinkedHashMap<>();
            // 设置图标物品：{ "icon": { "id": "minecraft:xxx" } }
            display.put("icon", textMap("id", iconMaterial.getKey().toString()));
            // 设置成就显示标题：{ "title": { "text": "MyTitle" } }
            display.put("title", textMap("text", title));
            // 设置描述（和 title 相同）：{ "description": { "text": "MyTitle" } }
            display.put("description", textMap("text", title));
            // 设置成就框架类型（如 task、challenge、goal）
            display.put("frame", frame);
            // 显示为 Toast 成就样式
            display.put("show_toast", true);
            // 不在聊天栏公告
            display.put("announce_to_chat", false);
            // 成就被隐藏（即不在成就面板中显示）
            display.put("hidden", true);
            // 将 display 放入主 JSON 数据结构中
            root.put("display", display);
            // Registered once per keyId. Later calls reuse it, so icon, title and frame from the
            // first call for a key stay in effect even if later calls pass different values.
            advancement = Bukkit.getUnsafe().loadAdvancement(key, JsonUtil.toJson(root));
        }
        // Registration can yield null, and then no toast is shown.
        if (advancement == null) {
            return;
        }
        // 获取玩家对该成就的进度对象，并触发成就完成一次
        AdvancementProgress progress = player.getAdvancementProgress(advancement);

        // Awarding an already completed advancement shows no toast, so it is reset first.
        if (progress.isDone()) {
            // 已完成则先撤销，使其可再次触发
            progress.revokeCriteria(TRIGGER);
        }
        progress.awardCriteria(TRIGGER);
        // 延迟撤销进度，便于下次再次触发
        Advancement finalAdvancement = advancement;
        // Revokes 20 ticks later (1 second at 20 TPS) so the next call can award it again. The
        // online check skips players who left in the meantime.
        HandySchedulerUtil.runTaskLater(() -> {
            if (player.isOnline()) {
                player.getAdvancementProgress(finalAdvancement).revokeCriteria(TRIGGER);
            }
        }, 20L);
    }

    @NotNull
    private static Map<String, String> textMap(@NotNull String key, @NotNull String value) {
        Map<String, String> text = new LinkedHashMap<>();
        text.put(key, value);
        return text;
    }
}
