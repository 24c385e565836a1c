/*
 * Null-tolerant helpers for reading org.json values and decoding bytes into strings. They return a
 * default or null instead of throwing.
 */
package com.baidu.appx.util;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * Get string value of the given key, or defaultStr if it is missing,
     * empty or null
     */
    public static String optString(JSONObject dict, String key,
            String defaultStr) {
        String result = defaultStr;
        Object obj = dict.opt(key);
        // JSONObject.NULL is excluded explicitly because its toString is the non-empty "null".
        // Non-string values come back as text, so 5 gives "5".
        if (obj != null && obj.toString().length() > 0
                && !JSONObject.NULL.equals(obj)) {
            result = obj.toString();
        }
        return result;
    }

    /**
     * Decode bytes into string via charset<br>
     * If decode fails, return null.
     * 
     * @param bytes
     *            to decode into a string, may be null
     */
    public static String decodeBytes(byte[] bytes, String charsetName) {
        String ret = null;
        if (bytes != null) {
            try {
                // An unknown charset name is swallowed and yields null, the same as null input.
                ret = new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return ret;
    }

    public static JSONArray optJsonArray(JSONObject dict, String key) {

        Object obj = dict.opt(key);

        if (obj == null) {
            return null;
        }

        if (JSONObject.NULL.equals(obj)) {
            return null;
        }

        // A present value of any other type, such as a string holding JSON text, gives null rather
        // than being parsed.
        if (obj instanceof JSONArray) {
            return (JSONArray) obj;
        } else {

            return null;
        }
    }
}
