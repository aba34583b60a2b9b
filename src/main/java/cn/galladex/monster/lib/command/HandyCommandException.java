/*
 * An unchecked exception a command throws to stop with a message, which the dispatcher then sends
 * to the sender.
 */
package cn.galladex.monster.lib.command;

/**
 * 命令校验失败, 命令分发时把消息发送给执行者
 */
public class HandyCommandException extends RuntimeException {

    public HandyCommandException(String message) {
        super(message);
    }
}
