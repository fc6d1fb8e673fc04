package com.prirenix.app000005.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for splitting a schema uri
 */

public class Schema {
    private String url = "";
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";

    private String[] pathParts = null;
    private Map<String, String> queryParts = null;

    private Schema(String url, String scheme, String host, String path, String query) {
        this.url = url;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    /**
     * Parse the given schema url
     *
     * @param url The url, in the format of "scheme://host/some/path?query-name=query-value&...
     * @return the Schema object, null if the url is not a valid schema uri
     */
    @Nullable
    static public Schema parse(@NonNull String url) {
        String scheme;
        String host;
        String path;
        String query;

        // Only the first "://" splits off the scheme; a url without it returns null.
        int schemeIndex = url.indexOf("://");
        if (schemeIndex == -1) {
            return null;
        } else {
            scheme = url.substring(0, schemeIndex);
        }

        // The host ends at the first "/" or "?" after "://", whichever comes first.
        int pathIndex = url.indexOf("/", schemeIndex + "://".length());
        int questionIndex = url.indexOf("?", schemeIndex + "://".length());
        if (pathIndex == -1 || (questionIndex != -1 && questionIndex < pathIndex)) {
            pathIndex = questionIndex;
        }

        if (pathIndex == -1) {
            host = url.substring(schemeIndex + "://".length());
            path = "";
            query = "";
        } else {
            host = url.substring(schemeIndex + "://".length(), pathIndex);

            int queryIndex = url.indexOf("?", pathIndex);
            if (queryIndex == -1) {
                path = url.substring(pathIndex);
                query = "";
            } else {
                path = url.substring(pathIndex, queryIndex);
                query = url.substring(queryIndex + 1);
            }
        }

        return new Schema(url, scheme, host, path, query);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The host names the jump action, as in landevan://book_detail?id=1.
     */
    @NonNull
    public String getActionName() {
        return host;
    }

    /**
     * Get the scheme part of the uri
     *
     * @return scheme string
     */
    @NonNull
    public String getScheme() {
        return scheme;
    }

    /**
     * Get the host part of the uri
     *
     * @return host string
     */
    @NonNull
    public String getHost() {
        return host;
    }

    /**
     * Get the path of the uri
     *
     * @return path string
     */
    @NonNull
    public String getPath() {
        return path;
    }

    /**
     * Get a path part by its index
     */
    public String getPathPart(int index) {
        // Path parts are split on first use and then cached.
        if (pathParts == null) {
            splitPathString();
        }

        // An index past the end returns "" instead of throwing.
        return pathParts.length > index ? pathParts[index] : "";
    }

    /**
     * Get the path parts
     *
     * @return path parts, an empty array if the there is no path
     */
    @NonNull
    public String[] getPathParts() {
        if (pathParts == null) {
            splitPathString();
        }

        return pathParts;
    }

    private void splitPathString() {
        if (path.length() == 0) {
            pathParts = new String[0];
        } else {
            // The leading "/" is dropped before splitting, so "/a/b" gives ["a", "b"]. Trailing
            // empty parts are discarded by split, so "/a/" gives ["a"].
            pathParts = path.substring(1).split("/");
        }
    }

    /**
     * Get the query part of the uri, in the format of name1=value1&...
     *
     * @return The query string, an empty string if the uri does not have a query part
     */
    @NonNull
    public String getQuery() {
        return query;
    }

    @Nullable
    public String getQueryPart(@NonNull String name) {
        if (queryParts == null) {
            splitQueryString();
        }

        // Absent names return null, which differs from a present empty value "".
        if (queryParts.containsKey(name)) {
            return queryParts.get(name);
        } else {
            return null;
        }
    }

    @NonNull
    public String getQueryPart(@NonNull String name, @NonNull String defaultValue) {
        if (queryParts == null) {
            splitQueryString();
        }

        if (queryParts.containsKey(name)) {
            return queryParts.get(name);
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public String get(@NonNull String name) {
        return getQueryPart(name);
    }

    @NonNull
    public String get(@NonNull String name, @NonNull String defaultValue) {
        return getQueryPart(name, defaultValue);
    }

    @NonNull
    public String getQueryPartOrDefault(@NonNull String name, @NonNull String defaultValue) {
        return getQueryPart(name, defaultValue);
    }

    /**
     * A copy of the query parts that the caller may change, for example to hand on as request
     * parameters.
     */
    @NonNull
    public HashMap<String, String> getParams() {
        return new HashMap<String, String>(getQueryParts());
    }

    /**
     * Get the query parts
     *
     * @return query parts, an empty map if the there is no query
     */
    @NonNull
    public Map<String, String> getQueryParts() {
        if (queryParts == null) {
            splitQueryString();
        }

        return queryParts;
    }

    private static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // It is safe to swallow this exception
        } catch (IllegalArgumentException e) {
            // A malformed percent escape decodes to an empty string
        }

        return "";
    }

    private void splitQueryString() {
        // An empty query splits to [""], which has no "=", so it yields an empty map. A query of
        // only "&" splits to no parts.
        String[] parts = query.split("&");
        if (parts.length == 0) {
            queryParts = Collections.emptyMap();
        } else {
            Map<String, String> queryParts = new HashMap<String, String>();
            for (String part : parts) {
                int equalSignIndex = part.indexOf('=');
                // Parts without "=" are skipped, names and values are URL-decoded, and a repeated
                // name keeps its last value.
                if (equalSignIndex != -1) {
                    String name = urlDecode(part.substring(0, equalSignIndex));
                    String value = urlDecode(part.substring(equalSignIndex + 1));
                    queryParts.put(name, value);
                }
            }

            this.queryParts = queryParts;
        }
    }
}
