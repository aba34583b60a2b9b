package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.command.HandyCommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 命令断言: 失败时抛出 HandyCommandException, 由命令分发器把消息发给执行者
 */
public class AssertUtil {

    private AssertUtil() {
    }

    /**
     * 条件为真时中断命令
     *
     * @param condition 条件
     * @param msg       消息
     */
    public static void notTrue(boolean condition, String msg) {
        if (condition) {
            throw new HandyCommandException(msg);
        }
    }

    /**
     * 执行者必须是玩家
     *
     * @param sender 执行者
     * @param msg    消息
     * @return 玩家
     */
    public static Player notPlayer(CommandSender sender, String msg) {
        if (!(sender instanceof Player)) {
            throw new HandyCommandException(msg);
        }
        return (Player) sender;
    }

    /**
     * 必须是整数 (只校验数字, 0 与负数放行)
     *
     * @param str 文本
     * @param msg 消息
     * @return 数字
     */
    public static Integer isNumericToInt(String str, String msg) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new HandyCommandException(msg);
        }
    }

    /**
     * 必须是正整数
     *
     * @param str 文本
     * @param msg 消息
     * @return 数字
     */
    public static Integer isPositiveToInt(String str, String msg) {
        Integer number = isNumericToInt(str, msg);
        notTrue(number <= 0, msg);
        return number;
    }
}
