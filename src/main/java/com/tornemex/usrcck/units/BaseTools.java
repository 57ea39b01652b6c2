/*
 * Static helpers: reading a string from an org.json object with a fallback, turning JSON text into
 * a Map through Gson, and hashing a string to lowercase hexadecimal MD5.
 */
package com.tornemex.usrcck.units;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public class BaseTools {

    /**
     * Returns default_value when the key is missing or when any exception is thrown, including a
     * null map, so callers never see an exception from here.
     */
    public static String get_json_value(JSONObject map, String key, String default_value) {
        String value = default_value;
        try {
            if (map.has(key)) {
                value = map.getString(key);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * json字符串 转 Map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> jsonToMap(String json) {
        Gson gson = new Gson();
        // With Map<String, Object> as the target, Gson maps JSON numbers to Double, so an integer
        // such as 5 comes back as 5.0.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String md5(String src) {
        String tempResult = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset; a null src throws here and is not caught.
            byte[] bytes = md.digest(src.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0x100 forces three hex digits and substring(1, 3) keeps the last
                // two, so byte 0x0A becomes "10a" and then "0a"; the result is always 32
                // characters.
                result.append(Integer.toHexString(0x100 | (b & 0xFF)).substring(1, 3));
            }
            tempResult = result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned only when the MD5 algorithm is not available.
        return tempResult;
    }
}
