package cn.galladex.monster.lib.util;

import java.util.Locale;

/**
 * 名称翻译: 没有语言数据, 由枚举名生成英文名
 */
public class TranslationUtil {

    private TranslationUtil() {
    }

    /**
     * 实体名称, 例 "cave_spider" -> "Cave Spider"
     *
     * @param entityTypeName 实体类型名 (大小写不限)
     * @return 名称
     */
    public static String getEntityTranslation(String entityTypeName) {
        return toTitle(entityTypeName);
    }

    /**
     * 枚举名转标题, 物品名称同用
     */
    static String toTitle(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String word : name.trim().toLowerCase(Locale.ROOT).split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }
}
