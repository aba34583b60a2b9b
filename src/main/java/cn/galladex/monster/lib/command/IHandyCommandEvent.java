package cn.galladex.monster.lib.command;

import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 子命令, args[0] 为子命令名
 */
public interface IHandyCommandEvent {

    /**
     * 子命令名 (忽略大小写匹配)
     */
    String command();

    /**
     * 权限节点, null 为无需权限
     */
    String permission();

    /**
     * args[0] is the subcommand name and its own arguments start at args[1].
     */
    void onCommand(CommandSender sender, Command cmd, String label, String[] args);

    /**
     * tab 补全, 第一个 next 对应 args[1]
     */
    default void tab(HandyTab tab) {
    }

    /**
     * 是否异步执行
     */
    default boolean isAsync() {
        // Runs on the calling thread unless overridden.
        return false;
    }

    default Optional<String> getArg(String[] args, int index) {
        // For "reload mobs", getArg(args, 1) is "mobs". A negative index throws.
        return index < args.length ? Optional.of(args[index]) : Optional.empty();
    }
}
