/*
 * Checks whether the plugin named by the enum is enabled and, if so, logs a green success line to
 * the console; the caller gets the boolean and decides whether to use that plugin.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.constants.HookPluginEnum;
import org.bukkit.Bukkit;

/**
 * 前置插件挂钩
 */
public class HookPluginUtil {

    private HookPluginUtil() {
    }

    /**
     * 该插件已启用时挂钩成功
     */
    public static boolean hook(HookPluginEnum hookPluginEnum) {
        boolean enabled = Bukkit.getPluginManager().isPluginEnabled(hookPluginEnum.getName());
        if (enabled) {
            MessageUtil.sendConsoleMessage("&a已成功挂钩插件 " + hookPluginEnum.getName());
        }
        return enabled;
    }
}
