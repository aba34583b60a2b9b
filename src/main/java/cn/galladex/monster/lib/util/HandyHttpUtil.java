/*
 * Checks for a newer plugin version. checkVersion filters the recipient and reads versionUrl from
 * CONFIG. It fetches the first line of that URL off the main thread and compares it with the
 * plugin's own version using compareVersion. Only when the remote version is newer does it send a
 * message, back on the main thread. Each failure ends silently.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.internal.HandySchedulerUtil;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 版本检查: 配置 versionUrl 返回最新版本号纯文本
 */
public class HandyHttpUtil {

    /**
     * In milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 3000;

    private HandyHttpUtil() {
    }

    /**
     * 异步检查新版本, 有更新时提示 (玩家仅 op); versionUrl 为空或访问失败时不提示
     */
    public static void checkVersion(CommandSender sender) {
        // Console and other non-player senders pass; a player passes only as an op.
        if (sender instanceof Player && !sender.isOp()) {
            return;
        }
        String url = BaseConstants.CONFIG.getString("versionUrl", "").trim();
        if (url.isEmpty()) {
            return;
        }
        String version = InitApi.PLUGIN.getDescription().getVersion();
        HandySchedulerUtil.runTaskAsynchronously(() -> {
            String latest = getLatestVersion(url);
            // No message for an equal or older remote version, or for a failed fetch.
            if (latest == null || compareVersion(latest, version) <= 0) {
                return;
            }
            String msg = BaseUtil.getLangMsg("versionCheckMsg", "&a发现新版本: &e${version}").replace("${version}", latest);
            HandySchedulerUtil.runTask(() -> MessageUtil.sendMessage(sender, msg));
        });
    }

    private static String getLatestVersion(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Only the first line counts; it is trimmed, and a blank or missing line gives
                // null.
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? null : line.trim();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or an HTTP error status, returns null.
            return null;
        }
    }

    /**
     * 按数字逐段比较, 如 1.10.0 > 1.9.2; 非数字部分忽略
     */
    static int compareVersion(String version1, String version2) {
        // Strips leading non-digits so that "v1.2" parses, then splits on non-digit runs:
        // "1.10.0-SNAPSHOT" gives [1, 10, 0].
        String[] parts1 = version1.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        String[] parts2 = version2.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Missing or empty segments count as 0, so "1.2" equals "1.2.0". For 1.10.0 against
            // 1.9.2, the second segment decides because 10 > 9.
            long number1 = i < parts1.length && !parts1[i].isEmpty() ? Long.parseLong(parts1[i]) : 0;
            long number2 = i < parts2.length && !parts2[i].isEmpty() ? Long.parseLong(parts2[i]) : 0;
            if (number1 != number2) {
                return Long.compare(number1, number2);
            }
        }
        return 0;
    }
}
