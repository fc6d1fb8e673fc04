/*
 * Static string helpers: trim-aware emptiness checks, "{n}" placeholder formatting, and
 * comma-separated conversions between strings and lists, sets and maps. There are also JSON-to-map
 * parsing, whitespace-only checks, UTF-8 URL encoding and UTF-16 surrogate tests. Null input gives
 * an empty result or "" in most helpers; jsonToMap returns null on a parse error.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * 判断字符串是否非空
     *
     * @param s 字符串
     * @return true为非空
     */
    public static boolean isNotEmpty(String s) {
        // Trims before comparing, so a string of spaces counts as empty.
        return s != null && !"".equals(s.trim());
    }

    /**
     * 判断字符串是否为空
     *
     * @param s 字符串
     * @return true为空
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equals(s.trim());
    }

    /**
     * 字符串格式化
     *
     * @param msg  ：模板内容 其中{0}等作为占位符
     * @param args 参数列表
     * @return 格式化后的字符串
     */
    public static String format(String msg, Object... args) {
        // Placeholders are replaced in argument order, each with the argument's toString. For
        // example, format("{0}/{1}", "a", 3) gives "a/3". A null argument throws
        // NullPointerException, and text an earlier argument inserts can itself be replaced by a
        // later index.
        int index = 0;
        for (Object arg : args) {
            msg = msg.replace("{" + index + "}", arg.toString());
            index++;
        }
        return msg;
    }

    /**
     * 连接字符串，以XX作为分隔符
     *
     * @param list      字符串列表
     * @return 连接起来的字符串
     */
    public static String join(ArrayList<String> list, String mark) {
        if (list == null) {
            return "";
        }

        if (list instanceof ArrayList) {
            // Works on the list's toString form. ["a", "b"] with "|" gives "a|b". Spaces, brackets
            // and commas inside elements are also stripped or replaced.
            String str = list.toString().replace("[", "");
            str = str.replace("]", "");
            str = str.replace(" ", "");
            str = str.replace(",", mark);
            return str;
        }
        return "";
    }

    public static ArrayList<String> splitToList(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str))
            return list;
        // String.split drops trailing empty parts: "a,,b" gives three items, while "a,b," gives
        // two.
        String[] strs = str.split(",");
        for (String item : strs) {
            list.add(item);
        }
        return list;
    }

    /**
     * 将map转换成string，格式为 key1=value1,key2=value2,key3=value3
     *
     * @param map 需要转换的map
     * @return 字符串, 格式为key1=value1,key2=value2,key3=value3
     */
    public static String mapToString(HashMap<String, String> map) {
        if (map == null) {
            return "";
        }

        if (map instanceof HashMap) {
            // The order follows HashMap iteration and is not fixed. Spaces inside keys or values
            // are removed along with those after commas.
            String str = map.toString().replace("{", "");
            str = str.replace("}", "");
            str = str.replace(" ", "");
            return str;
        }
        return "";
    }

    /**
     * 将Set变成字符串，然后使用,分割
     *
     * @return 以,分隔的字符串
     */
    public static String setToString(HashSet<String> hs) {
        if (hs == null) {
            return "";
        }

        if (hs instanceof HashSet) {
            String str = hs.toString().replace("[", "");
            str = str.replace("]", "");
            str = str.replace(" ", "");
            return str;
        }
        return "";
    }

    /**
     * 将以,分隔的字符串变成Set
     *
     * @param str 转化的字符串
     * @return 字符串集合
     */
    public static HashSet<String> stringToSet(String str) {
        if (str == null) {
            return new HashSet<>();
        }

        String[] vals = str.split(",");
        HashSet<String> hashSetValue = new HashSet<>();
        for (String val : vals) {
            hashSetValue.add(val);
        }
        return hashSetValue;
    }

    /**
     * 将key1=value1,key2=value2,key3=value3变成map
     *
     * @param str 转化的字符串
     * @return key和value的map
     */
    public static HashMap<String, String> stringToMap(String str) {
        if (str == null) {
            return new HashMap<>();
        }

        String[] vals = str.split(",");
        HashMap<String, String> hashMapValue = new HashMap<>();
        for (String val : vals) {
            // Only parts with exactly one '=' are kept. For example, "a=1,b,c=2=3" gives just a=1.
            String[] keyValue = val.split("=");
            if (keyValue.length == 2) {
                hashMapValue.put(keyValue[0], keyValue[1]);
            }
        }
        return hashMapValue;
    }

    public static Map<String, Object> jsonToMap(String dataFromPlatform) {
        try {
            // Values are stored as org.json returns them, so nested objects stay JSONObject or
            // JSONArray and JSON null stays JSONObject.NULL. A parse error returns null instead of
            // an empty map.
            JSONObject jsonObject = new JSONObject(dataFromPlatform);
            Iterator<String> keysItr = jsonObject.keys();
            Map<String, Object> map = new HashMap<>();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }

            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Returns true for null, for an empty string, or when every char passes
     * Character.isWhitespace.
     */
    public static boolean isBlank(String str) {
        if (str == null)
            return true;
        int i = 0;
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            i++;
        }
        return (i == str.length());
    }

    /**
     * Null input and an encoding failure both return "". Output uses form encoding, so a space
     * becomes "+".
     */
    public static String urlEncode(String str) {
        if (str == null)
            return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
    }

    /**
     * Null input and an encoding failure both return "".
     */
    public static String urlDecode(String str) {
        if (str == null)
            return "";
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
    }

    /**
     * Tests the UTF-16 high-surrogate range U+D800..U+DBFF.
     */
    public static boolean isHighSurrogate(char ch) {
        return ch >= Character.MIN_HIGH_SURROGATE && ch <= Character.MAX_HIGH_SURROGATE;
    }

    /**
     * Tests the UTF-16 low-surrogate range U+DC00..U+DFFF, the second unit of a surrogate pair.
     */
    public static boolean isLowSurrogate(char ch) {
        return ch >= Character.MIN_LOW_SURROGATE && ch <= Character.MAX_LOW_SURROGATE;
    }
}
