package com.lannovia.recordinterest_teacher.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers for the server's JSON answers and the IM message payloads.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * The value of a top-level key: a string or number as its text, an object or array as its JSON
     * text (so calls can be nested), and "" for a missing key, a JSON null or text that is not a
     * JSON object.
     */
    public static String getFieldValue(String json, String key) {
        try {
            JsonElement root = new JsonParser().parse(json);
            if (root == null || !root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null for empty or malformed JSON.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * type is the list type, e.g. new TypeToken&lt;ArrayList&lt;InformationInfo&gt;&gt;(){}.getType().
     * Null for empty or malformed JSON.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String listToJson(List<String> list) {
        return gson.toJson(list);
    }

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
