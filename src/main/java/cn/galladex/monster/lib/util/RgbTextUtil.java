/*
 * A small builder around a BungeeCord TextComponent: init parses &-coloured text into a parent
 * component, addClickCommand and addExtra change that component and return the same instance so
 * calls chain, and send delivers the result.
 */
package cn.galladex.monster.lib.util;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * 可点击的聊天文本 (BungeeCord chat), 控制台收到纯文本
 */
public class RgbTextUtil {

    private final TextComponent textComponent;

    private RgbTextUtil(TextComponent textComponent) {
        this.textComponent = textComponent;
    }

    /**
     * 由 & 颜色文本创建
     */
    public static RgbTextUtil init(String text) {
        // The parsed pieces become children of one new parent component, which is where
        // addClickCommand later puts its event.
        return new RgbTextUtil(new TextComponent(TextComponent.fromLegacyText(LegacyUtil.parseColor(text))));
    }

    /**
     * 点击执行命令
     */
    public RgbTextUtil addClickCommand(String command) {
        textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        return this;
    }

    /**
     * 追加子文本
     */
    public RgbTextUtil addExtra(RgbTextUtil rgbTextUtil) {
        textComponent.addExtra(rgbTextUtil.textComponent);
        return this;
    }

    /**
     * 发送: 玩家收到可点击组件, 其他执行者收到纯文本
     */
    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            ((Player) sender).spigot().sendMessage(textComponent);
            return;
        }
        // Non-players get the legacy text form, keeping colours as section-sign codes but losing
        // the click action.
        sender.sendMessage(textComponent.toLegacyText());
    }
}
