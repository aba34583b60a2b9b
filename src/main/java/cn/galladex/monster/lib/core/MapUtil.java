/*
 * Null-tolerant map checks, plus factories that return mutable HashMaps which accept null keys and
 * values.
 */
package cn.galladex.monster.lib.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具, of 允许 null 值
 */
public class MapUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <K, V> HashMap<K, V> of(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> HashMap<K, V> of(K key1, V value1, K key2, V value2) {
        // If key2 equals key1, the second value replaces the first and only one entry remains.
        HashMap<K, V> map = of(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        // Sizes the table so that expectedSize entries fit under HashMap's default 0.75 load
        // factor: 12 gives 12 / 0.75 + 1 = 17.
        return new HashMap<>((int) (expectedSize / 0.75f) + 1);
    }
}
