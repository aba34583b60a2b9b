/*
 * String helpers for null checks, ${key} placeholder replacement and splitting on a separator.
 * strToIntList builds on strToStrList and NumberUtil to turn comma lists into integers, dropping
 * bad items.
 */
package cn.galladex.monster.lib.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 字符串工具
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 替换全部 ${key}
     */
    public static String replace(String str, String key, String value) {
        if (str == null) {
            return null;
        }
        // Replaces every literal occurrence. A null value removes the placeholder, so "Hi ${name}"
        // with null gives "Hi ".
        return str.replace("${" + key + "}", value == null ? "" : value);
    }

    /**
     * 按分隔符拆分并去除空白, 空字符串返回空列表
     */
    public static List<String> strToStrList(String str, String separator) {
        if (isEmpty(str)) {
            return new ArrayList<>();
        }
        // Pattern.quote makes the separator literal, so "." or "|" need no escaping. The -1 limit
        // keeps trailing empties: "a,,b," gives ["a","","b",""].
        return Arrays.stream(str.split(Pattern.quote(separator), -1))
                .map(String::trim).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * "1,2,3" 转可变的整数列表, 非数字项忽略
     */
    public static List<Integer> strToIntList(String str) {
        List<Integer> list = new ArrayList<>();
        for (String s : strToStrList(str, ",")) {
            // Blank or non-integer items parse to null and are skipped, so "1, x,,3" gives [1, 3].
            Integer i = NumberUtil.isNumericToInt(s);
            if (i != null) {
                list.add(i);
            }
        }
        return list;
    }

    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }
}
