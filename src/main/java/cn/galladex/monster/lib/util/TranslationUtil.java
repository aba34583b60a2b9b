/*
 * Turns an enum-style name into title-case English words, the only naming source here since there
 * is no language data.
 */
package cn.galladex.monster.lib.util;

import java.util.Locale;

/**
 * 名称翻译: 没有语言数据, 由枚举名生成英文名
 */
public class TranslationUtil {

    private TranslationUtil() {
    }

    /**
     * 实体名称, 例 "cave_spider" -> "Cave Spider"; 物品名称同用
     */
    public static String getEntityTranslation(String entityTypeName) {
        StringBuilder builder = new StringBuilder();
        // "ZOMBIE_VILLAGER" lowercases to zombie_villager, splits into two words and comes back as
        // "Zombie Villager".
        for (String word : entityTypeName.trim().toLowerCase(Locale.ROOT).split("_")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }
}
