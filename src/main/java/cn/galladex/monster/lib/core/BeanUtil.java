/*
 * Builds a fresh object from a map of YAML-style values by reflection. mapToBean creates the type
 * through its no-argument constructor and walks the class and its superclasses. Each writable
 * field that has a non-null map entry under its own name receives that value after convert coerces
 * it to the field's declared type. Reflection failures surface as IllegalStateException.
 */
package cn.galladex.monster.lib.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * bean 工具
 */
public class BeanUtil {

    /**
     * 用无参构造创建对象, 按字段名 (含父类字段) 填值; 未知的 key 忽略, 缺少的 key 保持默认
     */
    public static <T> T mapToBean(Class<T> type, Map<String, Object> map) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            // Stops before Object, so inherited fields are filled too; a name declared in both a
            // subclass and a superclass gets the same map value in both.
            for (Class<?> clazz = type; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    // Static and final fields are never written, and a key mapped to null counts
                    // as absent, so the field keeps its initial value.
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || map.get(field.getName()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(bean, convert(map.get(field.getName()), field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mapToBean " + type.getName(), e);
        }
    }

    /**
     * yml 读出的值转为字段类型
     */
    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(value);
        }
        // Only the raw List type is handled; every element is stringified, so [1, true] becomes
        // ["1", "true"].
        if (type == List.class && value instanceof List) {
            List<String> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(String.valueOf(o));
            }
            return list;
        }
        if (type == Boolean.class) {
            // Non-Boolean input goes through Boolean.valueOf, so only "true" in any case gives
            // true; "yes" or 1 give false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        // Every other type takes the numeric path: Number values become Double, text is parsed,
        // and unparsable text yields null.
        Double number = value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : NumberUtil.isNumericToDouble(String.valueOf(value));
        // Integer fields get the truncated value, so 3.7 becomes 3; other field types receive the
        // Double itself.
        if (number != null && type == Integer.class) {
            return number.intValue();
        }
        return number;
    }
}
