/*
 * Lenient number parsing that trims the input and returns a fallback (null by default) instead of
 * throwing.
 */
package cn.galladex.monster.lib.core;

/**
 * 数字解析, 非数字返回默认值
 */
public class NumberUtil {

    public static Double isNumericToDouble(String str) {
        return isNumericToDouble(str, null);
    }

    public static Double isNumericToDouble(String str, Double def) {
        try {
            // Accepts any form Double.valueOf does, so " 1e3 " gives 1000.0. Null input returns
            // def without parsing.
            return str == null ? def : Double.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Integer isNumericToInt(String str) {
        return isNumericToInt(str, null);
    }

    public static Integer isNumericToInt(String str, Integer def) {
        try {
            // Decimals are rejected: "2.5" or "" return def, while "+3" gives 3.
            return str == null ? def : Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
