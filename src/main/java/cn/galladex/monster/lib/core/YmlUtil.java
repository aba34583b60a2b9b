/*
 * Reads and writes YAML files under the plugin data folder. beanToYml merges an object's non-null
 * fields into a file under a key prefix and saves it, and ymlToMap returns a file's top-level
 * entries. Both go through load, which gives an empty configuration when the file is missing.
 */
package cn.galladex.monster.lib.core;

import cn.galladex.monster.lib.InitApi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * yml 工具, 路径相对插件数据目录
 */
public class YmlUtil {

    /**
     * bean 的非空字段写入 key.字段名 并立即保存, 文件中其他内容保留
     */
    public static void beanToYml(Object bean, String filePath, String key) {
        File file = new File(InitApi.PLUGIN.getDataFolder(), filePath);
        // Loading the existing file first keeps its unrelated content when the whole configuration
        // is saved back.
        YamlConfiguration config = load(file);
        try {
            // Superclass fields are written as well; static fields are skipped, but final fields
            // are included.
            for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    // Null fields are not written, so any existing value at that path stays. For
                    // example, key "boss" with hp = 20 writes boss.hp: 20.
                    if (value != null) {
                        config.set(key + "." + field.getName(), value);
                    }
                }
            }
            config.save(file);
        } catch (IllegalAccessException e) {
            // Checked reflection and I/O failures are rethrown as unchecked exceptions.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 顶层 key -> value, 文件不存在时为空 map
     */
    public static Map<String, Object> ymlToMap(String filePath) {
        // getValues(false) returns only top-level keys; nested nodes come back as section objects
        // rather than flattened paths.
        return load(new File(InitApi.PLUGIN.getDataFolder(), filePath)).getValues(false);
    }

    private static YamlConfiguration load(File file) {
        return file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }
}
