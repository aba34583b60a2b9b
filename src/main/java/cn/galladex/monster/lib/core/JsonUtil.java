/*
 * Wraps one shared Gson instance for converting objects to JSON and back.
 */
package cn.galladex.monster.lib.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * json 工具 (Gson)
 */
public class JsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T toBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
