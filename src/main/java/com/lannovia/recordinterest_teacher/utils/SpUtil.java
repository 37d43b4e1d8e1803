/*
 * Reads and writes simple values in SharedPreferences. Methods that take only a key use the
 * private "app_share" file through getDefaultSharedPreferences, and the overloads taking
 * SharedPreName open a file of that name. Each write ends in commit(), which writes synchronously.
 * A list is stored as one Gson JSON array string under a key and is read back element by element
 * into a given class. Missing keys read as -1 for int and long, as an empty string for strings,
 * and as the caller's default for booleans.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannovia.recordinterest_teacher.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SpUtil {

    /**
     * Name of the file used by every method without a SharedPreName; it is opened with
     * MODE_PRIVATE.
     */
    private static final String SHARED_PATH = "app_share";

    public static SharedPreferences getDefaultSharedPreferences() {
        return MyApplication.getContext().getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * commit() blocks until the value is written, and its boolean result is ignored.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getInt(String key) {
        SharedPreferences preferences = getDefaultSharedPreferences();
        // -1 is also returned for a missing key, so a stored -1 cannot be told apart from an
        // absent one.
        return preferences.getInt(key, -1);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getString(String key) {
        SharedPreferences preferences = getDefaultSharedPreferences();
        // A missing key reads as an empty string. Passing null to putString removes the key, so it
        // also reads back as empty.
        return preferences.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * The second argument is the value returned when the key is missing.
     */
    public static boolean getBoolean(String key,boolean value) {
        SharedPreferences preferences = getDefaultSharedPreferences();
        return preferences.getBoolean(key,value);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getDefaultSharedPreferences().edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static long getLong(String key) {
        SharedPreferences preferences = getDefaultSharedPreferences();
        // Returns -1 for a missing key, as getInt does.
        return preferences.getLong(key, -1);
    }


    /**
     * 以键值对的形式存储一个字符串
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     * @param value         value
     */
    public static void putString(String SharedPreName, String key, String value) {
        // The named file is opened on every call; passing "app_share" reaches the same file the
        // key-only methods use.
        SharedPreferences.Editor editor =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取一个字符串
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     * @return value
     */
    public static String getString(String SharedPreName, String key) {
        SharedPreferences preferences =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 以键值对的形式存储一个布尔值
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     * @param value         value
     */
    public static void putBoolean(String SharedPreName, String key, boolean value) {
        SharedPreferences.Editor editor =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取一个布尔值
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     * @return value
     */
    public static boolean getBoolean(String SharedPreName, String key, boolean def) {
        SharedPreferences preferences =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    /**
     * 存储对象链表,调用者要以此为类构造对应的json字符串
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     * @param listData      链表对象
     * @param <T>           对象类型
     */
    public static <T> void setDataList(String SharedPreName, String key, List<T> listData) {
        // A null or empty list is ignored and the stored list stays, so this method cannot be used
        // to clear a key.
        if (null == listData || listData.size() <= 0) {
            return;
        }

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(listData);
        SharedPreferences.Editor editor =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE).edit();
        // The editor applies clear() before the put on commit, so the named file keeps only this
        // key afterwards and any other data in it is lost.
        editor.clear();
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     * 获取储存的对象链表
     *
     * @param SharedPreName sharedpreference文件名
     * @param key           key
     */
    public static <T> List<T> getDataList(String SharedPreName, String key, Class<T> cls) {
        List<T> ts = new ArrayList<T>();
        SharedPreferences preferences =
                MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE);
        // For a missing key strJson is null, and parsing it throws inside the try. The same
        // happens for JSON that is not an array. Both cases are caught and return an empty list;
        // if a later element fails, the elements already converted are kept.
        String strJson = preferences.getString(key, null);
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement elem : array) {
                // Each element is converted on its own with cls, since a Class object cannot give
                // Gson the element type of List<T> for a whole-array conversion.
                ts.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ts;
    }

    /**
     * 清理一个sharedpreference文件下的所有数据
     */
    public static void clearData(String SharedPreName) {
        MyApplication.getContext().getSharedPreferences(SharedPreName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 清理默认sharedpreference文件下的所有数据
     */
    public static void clearData() {
        // Clears only the "app_share" file; files opened by name are untouched.
        getDefaultSharedPreferences().edit().clear().commit();
    }

    /**
     * Removes the key passed as SharedPreName from the "app_share" file; the named file itself is
     * not touched.
     */
    public static void remove(String SharedPreName) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.remove(SharedPreName);
        editor.commit();
    }
}
