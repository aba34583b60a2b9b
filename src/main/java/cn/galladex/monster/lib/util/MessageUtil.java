/*
 * Sends colour-translated text to a player, the console or everyone online; every path ends in
 * sendMessage, which drops empty strings and translates & codes through LegacyUtil. Console lines
 * carry the plugin name as a prefix, and debug lines depend on the debug setting in the plugin
 * config.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.constants.BaseConstants;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import java.util.List;

/**
 * 消息发送, & 颜色代码在这里转换
 */
public class MessageUtil {

    private MessageUtil() {
    }

    /**
     * 发送消息, 空消息不发送
     */
    public static void sendMessage(CommandSender sender, String msg) {
        if (msg.isEmpty()) {
            return;
        }
        sender.sendMessage(LegacyUtil.parseColor(msg));
    }

    /**
     * 发送控制台消息
     */
    public static void sendConsoleMessage(String msg) {
        sendMessage(Bukkit.getConsoleSender(), "[" + InitApi.PLUGIN.getName() + "] " + msg);
    }

    /**
     * 发送控制台调试消息, 仅当配置 debug 为 true
     */
    public static void sendConsoleDebugMessage(String msg) {
        if (BaseConstants.CONFIG.getBoolean("debug")) {
            sendConsoleMessage(msg);
        }
    }

    /**
     * 全服广播, 每行一条
     */
    public static void sendAllMessage(List<String> msgList) {
        if (msgList == null) {
            return;
        }
        // Each player gets every line in list order; empty lines are skipped one by one.
        for (Player player : Bukkit.getOnlinePlayers()) {
            for (String msg : msgList) {
                sendMessage(player, msg);
            }
        }
    }
}
