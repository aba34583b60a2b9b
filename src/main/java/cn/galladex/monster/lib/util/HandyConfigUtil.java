/*
 * Loads and saves YAML files under the plugin data folder. load copies a bundled default from the
 * plugin jar when the file is missing, and returns null when neither exists. loadConfig must run
 * before loadLangConfig because the language name is read from CONFIG. setPath and
 * setPathIsNotContains write a value, with optional comments, and save the given configuration
 * object at once.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.constants.VersionCheckEnum;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置文件工具, 路径相对插件数据目录
 */
public class HandyConfigUtil {

    private HandyConfigUtil() {
    }

    /**
     * 加载 config.yml 到 BaseConstants.CONFIG
     */
    public static void loadConfig() {
        // Null when config.yml is neither on disk nor bundled.
        BaseConstants.CONFIG = load("config.yml");
    }

    /**
     * 加载 languages/[language].yml 到 BaseConstants.LANG_CONFIG (language 默认 zh_CN)
     *
     * @param copyDefault 文件不存在时复制插件内的语言文件 (调用方均为 true)
     */
    public static void loadLangConfig(boolean copyDefault) {
        // language: en_US loads languages/en_US.yml; without the key, zh_CN is used.
        FileConfiguration langConfig = load("languages/" + BaseConstants.CONFIG.getString("language", "zh_CN") + ".yml");
        // 没有该语言文件时为空配置, 缺失的 key 仍可由 setPathIsNotContains 写入
        BaseConstants.LANG_CONFIG = langConfig != null ? langConfig : new YamlConfiguration();
    }

    /**
     * 加载文件, 不存在时先复制插件内同路径的资源
     *
     * @return 配置, 既不在磁盘也不在插件内时 null
     */
    public static FileConfiguration load(String path) {
        File file = new File(InitApi.PLUGIN.getDataFolder(), path);
        // Copies only when the jar holds the path, because Bukkit's saveResource throws for a
        // missing resource; false means an existing file is never overwritten.
        if (!file.exists() && hasResource(path)) {
            InitApi.PLUGIN.saveResource(path, false);
        }
        // Checked again after copying: still missing means there is no disk file and no bundled
        // resource.
        if (!file.exists()) {
            return null;
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean exists(String path) {
        return new File(InitApi.PLUGIN.getDataFolder(), path).exists();
    }

    /**
     * 加载目录下全部 .yml, key 为带 .yml 的文件名, 按文件名排序
     *
     * @param dir 目录
     * @return 文件名 -> 配置, 不为 null
     */
    public static Map<String, FileConfiguration> loadDirectory(String dir) {
        Map<String, FileConfiguration> map = new LinkedHashMap<>();
        // listFiles gives null when the path is not a readable directory, which results in an
        // empty map.
        File[] files = new File(InitApi.PLUGIN.getDataFolder(), dir).listFiles();
        if (files == null) {
            return map;
        }
        // Sorting by name makes the load order deterministic, so "b.yml" and "a.yml" load as a.yml
        // then b.yml.
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File file : files) {
            // Subdirectories are not searched and files such as .yaml are skipped; keys keep the
            // ".yml" suffix.
            if (file.isFile() && file.getName().endsWith(".yml")) {
                map.put(file.getName(), YamlConfiguration.loadConfiguration(file));
            }
        }
        return map;
    }

    /**
     * 设置值与注释并保存这个配置对象
     *
     * @param comments 注释, 可为 null
     */
    public static void setPath(FileConfiguration config, String path, Object value, List<String> comments, String filePath) {
        config.set(path, value);
        // Comments are applied only from version id 11800 on. On 1.17.1 (11701) the value is still
        // saved but the comments are dropped.
        if (comments != null && BaseConstants.VERSION_ID >= VersionCheckEnum.V_1_18.getVersionId()) {
            config.setComments(path, comments);
        }
        try {
            // Saves the whole configuration object to filePath, resolved in the data folder.
            config.save(new File(InitApi.PLUGIN.getDataFolder(), filePath));
        } catch (IOException e) {
            // A failed save is reported on the console instead of thrown, so the in-memory value
            // stays set.
            MessageUtil.sendConsoleMessage("&c保存配置失败: " + filePath + " " + e.getMessage());
        }
    }

    /**
     * 设置值并保存这个配置对象 (已有注释一并保存)
     */
    public static void setPath(FileConfiguration config, String path, Object value, String filePath) {
        setPath(config, path, value, null, filePath);
    }

    /**
     * 仅当路径不存在时写入, 保留用户修改过的值
     *
     * @param comments 注释, 可为 null
     */
    public static void setPathIsNotContains(FileConfiguration config, String path, Object value, List<String> comments, String filePath) {
        // An existing path keeps its value, so a user-edited message is not reset.
        if (!config.contains(path)) {
            setPath(config, path, value, comments, filePath);
        }
    }

    /**
     * 节点下的直接子 key
     *
     * @return 子 key, 节点不存在时为空集合
     */
    public static Set<String> getKey(FileConfiguration config, String section) {
        ConfigurationSection configurationSection = config.getConfigurationSection(section);
        // Lists direct children only: a.b.c under section "a" gives "b".
        return configurationSection == null ? new LinkedHashSet<>() : configurationSection.getKeys(false);
    }

    /**
     * 节点下 子key -> 字符串值, 保持配置顺序
     *
     * @return map, 节点不存在时为空
     */
    public static Map<String, String> getStringMapChild(FileConfiguration config, String section) {
        Map<String, String> map = new LinkedHashMap<>();
        ConfigurationSection configurationSection = config.getConfigurationSection(section);
        if (configurationSection != null) {
            for (String key : configurationSection.getKeys(false)) {
                map.put(key, configurationSection.getString(key));
            }
        }
        return map;
    }

    private static boolean hasResource(String path) {
        // try-with-resources closes the probe stream; a null stream means the jar has no such
        // path.
        try (InputStream in = InitApi.PLUGIN.getResource(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }
}
