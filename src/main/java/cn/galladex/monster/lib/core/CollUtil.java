/*
 * Null-tolerant collection helpers that treat a null collection the same as an empty one.
 */
package cn.galladex.monster.lib.core;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * 集合工具
 */
public class CollUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 以 "," 拼接
     */
    public static String listToStr(List<String> list) {
        // Null or empty gives ""; ["a","b"] gives "a,b". Elements are not escaped, so an element
        // containing a comma can't be told apart after joining.
        return isEmpty(list) ? "" : String.join(",", list);
    }

    /**
     * null 安全比较
     */
    public static boolean equals(List<String> a, List<String> b) {
        // Delegates to List.equals: two lists are equal when both are null, or when they hold
        // equal elements in the same order.
        return Objects.equals(a, b);
    }
}
