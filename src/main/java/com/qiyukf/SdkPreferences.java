/*
 * Reads and writes the library's values in the private "ysf_sdk" preferences file of the context
 * from UnicornConfig, which must be available before any call. Fixed keys hold the bid, the cached
 * emoji package and company setting texts, and the times these were saved. put, get and remove
 * work on any key the caller gives, storing a string list as JSON array text. Writes use apply, so
 * they reach memory at once and disk later.
 */
package com.qiyukf;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.UnicornConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's values in the app's SharedPreferences.
 */
public class SdkPreferences {

    private static final String KEY_BID = "YSF_BID";
    private static final String KEY_EMOJI_CACHE = "YSF_EMOJI_PACKAGE_CACHE";
    private static final String KEY_EMOJI_CACHE_TIME = "YSF_EMOJI_PACKAGE_CACHE_TIME";
    private static final String KEY_SETTING_CACHE = "YSF_COMPANY_SETTING_CACHE";
    private static final String KEY_SETTING_CACHE_TIME = "YSF_COMPANY_SETTING_CACHE_TIME";

    private static SharedPreferences prefs() {
        return UnicornConfig.getContext().getSharedPreferences("ysf_sdk", Context.MODE_PRIVATE);
    }

    public static void saveBid(String bid) {
        prefs().edit().putString(KEY_BID, bid).apply();
    }

    public static String getBid() {
        return prefs().getString(KEY_BID, null);
    }

    public static String getEmojiPackageCache() {
        return prefs().getString(KEY_EMOJI_CACHE, null);
    }

    public static void saveEmojiPackageCache(String cache) {
        prefs().edit().putString(KEY_EMOJI_CACHE, cache).apply();
    }

    public static long getEmojiPackageCacheTime() {
        // 0 when no time has been saved yet; the company setting cache time reads the same way.
        return prefs().getLong(KEY_EMOJI_CACHE_TIME, 0);
    }

    public static void saveEmojiPackageCacheTime(long time) {
        prefs().edit().putLong(KEY_EMOJI_CACHE_TIME, time).apply();
    }

    public static String getCompanySettingCache() {
        return prefs().getString(KEY_SETTING_CACHE, null);
    }

    public static void saveCompanySettingCache(String cache) {
        prefs().edit().putString(KEY_SETTING_CACHE, cache).apply();
    }

    public static long getCompanySettingCacheTime() {
        return prefs().getLong(KEY_SETTING_CACHE_TIME, 0);
    }

    public static void saveCompanySettingCacheTime(long time) {
        prefs().edit().putLong(KEY_SETTING_CACHE_TIME, time).apply();
    }

    /**
     * Stores a string list under a key; get gives it back as an ArrayList.
     */
    public static void put(String key, List<String> values) {
        // Replaces whatever is under the key, including a value under one of the fixed keys above
        // if the names match.
        prefs().edit().putString(key, new JSONArray(values).toString()).apply();
    }

    /**
     * The ArrayList of strings stored under the key, or null when nothing is.
     */
    public static Object get(String key) {
        // Null when nothing is stored or the stored text is not a JSON array, for example a value
        // written by one of the string setters.
        JSONArray array = JsonUtils.parseArray(prefs().getString(key, null));
        if (array == null) {
            return null;
        }
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optString(i));
        }
        // Declared as Object, so callers cast it to a list of strings.
        return values;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
