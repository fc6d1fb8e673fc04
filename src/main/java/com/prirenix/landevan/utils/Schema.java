package com.prirenix.landevan.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * scheme分割解析
 */
public class Schema {
    /**
     * Every part starts as an empty string, so a missing part reads as "" and not null.
     */
    private String url = "";
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";

    /**
     * Null until the first path-segment request fills it through splitPathString.
     */
    @Nullable
    private String[] pathParts = null;
    /**
     * Null until the first query lookup fills it through splitQueryString.
     */
    private Map<String, String> queryParts = null;

    private Schema(String url, String scheme, String host, String path, String query) {
        this.url = url;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    @Nullable
    public static Schema parse(@NonNull String url) {
        int schemeSplitPosition = url.indexOf("://");
        if (schemeSplitPosition == -1) {
            return null;
        }
        String scheme = url.substring(0, schemeSplitPosition);

        String path = "";
        String query = "";
        // 分割host和path, host在第一个'/'或'?'处结束
        int pathPosition = url.indexOf("/", schemeSplitPosition + 3);
        int questionPosition = url.indexOf("?", schemeSplitPosition + 3);
        // The host ends at whichever of '/' or '?' comes first; when '?' wins, the path split
        // below comes out empty.
        if (pathPosition == -1 || (questionPosition != -1 && questionPosition < pathPosition)) {
            pathPosition = questionPosition;
        }
        // With neither '/' nor '?' after "://", all the rest of the URL is the host.
        if (pathPosition == -1) {
            String host = url.substring(schemeSplitPosition + "://".length());
            return new Schema(url, scheme, host, "", "");
        } else {
            String host = url.substring(schemeSplitPosition + "://".length(), pathPosition);
            // 分割path和query
            int queryPosition = url.indexOf("?", pathPosition);
            if (queryPosition != -1) {
                path = url.substring(pathPosition, queryPosition);
                query = url.substring(queryPosition + 1);
            } else {
                path = url.substring(pathPosition);
            }
            return new Schema(url, scheme, host, path, query);
        }
    }

    public String getUrl() {
        return url;
    }

    @NonNull
    public String getScheme() {
        return scheme;
    }

    @NonNull
    public String getHost() {
        return host;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    /**
     * 获取路径分割后的值 (位置数从0开始), 越界时返回空字符串
     */
    public String getPathPart(int index) {
        // The index must not be negative; only a too-large index is mapped to "".
        if (pathParts == null) {
            splitPathString();
        }
        return pathParts.length > index ? pathParts[index] : "";
    }

    @NonNull
    public String[] getPathParts() {
        if (pathParts == null) {
            splitPathString();
        }
        // The cached array itself is returned, so a caller's edits show in later calls.
        return pathParts;
    }

    private void splitPathString() {
        if (path.length() == 0) {
            pathParts = new String[0];
        } else {
            // Drops the leading '/' before splitting: "/a/b/" gives ["a","b"] because String.split
            // removes trailing empty strings, and "/" gives [""].
            pathParts = path.substring(1).split("/");
        }
    }

    @NonNull
    public String getQuery() {
        return query;
    }

    /**
     * 获取query(url ? 后面的参数)参数值
     */
    @Nullable
    public String getQueryPart(@NonNull String name) {
        if (queryParts == null) {
            splitQueryString();
        }
        return queryParts.containsKey(name) ? queryParts.get(name) : null;
    }

    @NonNull
    public String getQueryPart(@NonNull String name, @NonNull String defaultValue) {
        if (queryParts == null) {
            splitQueryString();
        }
        return queryParts.containsKey(name) ? queryParts.get(name) : defaultValue;
    }

    @NonNull
    public Map<String, String> getQueryParts() {
        if (queryParts == null) {
            splitQueryString();
        }
        return queryParts;
    }

    private static String urlDecode(String s) {
        String result = "";
        try {
            // UTF-8 is always supported, so the empty fallback is reached only for malformed
            // escapes; '+' decodes to a space.
            result = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
        }
        return result;
    }

    private void splitQueryString() {
        String[] pairs = query.split("&");
        // An empty query splits to one empty pair and so yields an empty HashMap; only a query of
        // nothing but '&', such as "&&", splits to no pairs.
        if (pairs.length == 0) {
            queryParts = Collections.emptyMap();
        } else {
            Map<String, String> queryParts = new HashMap<>();
            for (String pair : pairs) {
                int assignmentPosition = pair.indexOf('=');
                // Splits at the first '=', so "x=a=b" maps x to "a=b"; pairs without '=' are
                // skipped, and a repeated key keeps its last value, e.g. "a=1&b&a=2" gives {a=2}.
                if (assignmentPosition != -1) {
                    String key = urlDecode(pair.substring(0, assignmentPosition));
                    String value = urlDecode(pair.substring(assignmentPosition + 1));
                    queryParts.put(key, value);
                }
            }
            this.queryParts = queryParts;
        }
    }
}
