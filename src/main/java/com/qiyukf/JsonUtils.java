/*
 * Null-safe helpers over org.json. Parsing gives null for null or malformed text, and each getter
 * gives null, or 0 for getInt, when the object is null or the key has no usable value.
 */
package com.qiyukf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant reads of org.json values: a missing key or a null object gives null or 0 instead
 * of an exception.
 */
public class JsonUtils {

    public static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true for a missing key as well as for JSON null, so both give null. Other
        // values come back as text, such as "5" for the number 5.
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    public static JSONObject getObjectField(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
