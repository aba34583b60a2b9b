/*
 * Parses range strings such as "3~5" into random doubles or ints, falling back to a default on
 * empty, unparsable or oddly shaped input. Both methods split on '-', '~' or ','. One part is read
 * as a fixed number; two parts give bounds that are swapped if they are reversed.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.lib.core.NumberUtil;
import cn.galladex.monster.lib.core.StrUtil;

import java.util.Random;

/**
 * 随机范围工具类
 */
public class RandomRangeUtil {

    private RandomRangeUtil() {
    }

    /**
     * 解析范围字符串并返回随机值（支持:xx 或 xx~xx）
     *
     * @param value        范围字符串 "3~5" 或 "3.6"
     * @param defaultValue 默认值
     * @return 随机值
     */
    public static double randomRangeDouble(String value, double defaultValue) {
        if (StrUtil.isEmpty(value)) {
            return defaultValue;
        }
        // 支持 '-'、'~'、',' 分隔符
        String[] parts = value.trim().split("[-~,]");
        if (parts.length == 1) {
            return NumberUtil.isNumericToDouble(parts[0].trim(), defaultValue);
        } else if (parts.length == 2) {
            Double min = NumberUtil.isNumericToDouble(parts[0].trim());
            Double max = NumberUtil.isNumericToDouble(parts[1].trim());
            if (min == null || max == null) {
                return defaultValue;
            }
            // Equal bounds return that value with no random draw.
            if (min.equals(max)) {
                return min;
            }
            if (min > max) {
                double tmp = min;
                min = max;
                max = tmp;
            }
            // The result falls in [min, max); e.g. "5~3" is swapped to 3 and 5 and gives a value
            // from 3 up to, but not including, 5.
            return min + new Random().nextDouble() * (max - min);
        }
        return defaultValue;
    }

    /**
     * 解析范围字符串并返回随机值（支持:xx 或 xx~xx）
     *
     * @param value        范围字符串 "3~5" 或 "5"
     * @param defaultValue 默认值
     * @return 随机值
     */
    public static int randomRangeInt(String value, int defaultValue) {
        if (StrUtil.isEmpty(value)) {
            return defaultValue;
        }
        // 支持 '-'、'~'、',' 分隔符
        String[] parts = value.trim().split("[-~,]");
        if (parts.length == 1) {
            return NumberUtil.isNumericToInt(parts[0].trim(), defaultValue);
        } else if (parts.length == 2) {
            Integer min = NumberUtil.isNumericToInt(parts[0].trim());
            Integer max = NumberUtil.isNumericToInt(parts[1].trim());
            if (min == null || max == null) {
                return defaultValue;
            }
            if (min.equals(max)) {
                return min;
            }
            if (min > max) {
                int tmp = min;
                min = max;
                max = tmp;
            }
            // Both bounds are inclusive: "3~5" gives 3 + nextInt(3), so 3, 4 or 5.
            return min + new Random().nextInt(max - min + 1);
        }
        return defaultValue;
    }

}
