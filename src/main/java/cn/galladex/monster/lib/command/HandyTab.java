/*
 * Holds one completion source per argument position after the subcommand name. Sources are added
 * in order by the next methods and looked up by complete. A source may return a fixed list, a
 * computed list, a language message, or null so that the server offers player names.
 */
package cn.galladex.monster.lib.command;

import cn.galladex.monster.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * 子命令参数的 tab 补全, 按参数顺序逐个声明
 */
public class HandyTab {
    /**
     * 每个位置的补全来源, 参数为当前已输入的 args (含子命令)
     */
    private final List<Function<String[], List<String>>> sources = new ArrayList<>();

    /**
     * 固定列表, 保留引用 (重载后内容随之变化)
     */
    public HandyTab next(List<String> list) {
        sources.add(args -> list);
        return this;
    }

    /**
     * 每次补全时计算
     */
    public HandyTab next(Function<String[], List<String>> function) {
        sources.add(function);
        return this;
    }

    public HandyTab next(String text) {
        return next(Collections.singletonList(text));
    }

    /**
     * 语言文件中的提示
     */
    public HandyTab nextLang(String langKey) {
        sources.add(args -> Collections.singletonList(BaseUtil.getLangMsg(langKey)));
        return this;
    }

    /**
     * 返回 null, 由服务器补全在线玩家名
     */
    public HandyTab nextNull() {
        sources.add(args -> null);
        return this;
    }

    /**
     * 当前位置 (args.length - 1) 的候选, 未声明的位置为空列表
     */
    public List<String> complete(String[] args) {
        // args[0] is the subcommand, so source 0 serves args[1]. For example, args of length 3
        // selects source 1. Length 1, or a position past the last source, gives an empty list.
        int index = args.length - 2;
        if (index < 0 || index >= sources.size()) {
            return new ArrayList<>();
        }
        return sources.get(index).apply(args);
    }
}
