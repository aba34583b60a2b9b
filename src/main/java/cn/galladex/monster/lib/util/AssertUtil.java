/*
 * Guards for command handlers: a failed check throws HandyCommandException carrying msg, and the
 * checks that return a value hand back the validated value for direct use.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.command.HandyCommandException;
import cn.galladex.monster.lib.core.NumberUtil;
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
     */
    public static void notTrue(boolean condition, String msg) {
        if (condition) {
            throw new HandyCommandException(msg);
        }
    }

    /**
     * 执行者必须是玩家
     */
    public static Player notPlayer(CommandSender sender, String msg) {
        // The cast is reached only for a Player, because notTrue throws for anything else.
        notTrue(!(sender instanceof Player), msg);
        return (Player) sender;
    }

    /**
     * 必须是整数 (只校验数字, 0 与负数放行)
     */
    public static Integer isNumericToInt(String str, String msg) {
        // Any integer passes, including "0" and "-5"; "abc", "2.5" and null fail.
        Integer number = NumberUtil.isNumericToInt(str);
        notTrue(number == null, msg);
        return number;
    }

    /**
     * 必须是正整数
     */
    public static Integer isPositiveToInt(String str, String msg) {
        Integer number = isNumericToInt(str, msg);
        // number is non-null here after the previous check. "0" and "-1" fail, and "5" returns 5.
        notTrue(number <= 0, msg);
        return number;
    }
}
