/*
 * Gathers static values that the rest of the app reads and writes directly, and builds the account
 * pages' addresses from fixed paths.
 */
package com.prirenix.app000005.common;

/**
 * App-wide settings kept in code (not the server config, which is common.model.AppConfig): the
 * web pages the account screens open on the API host, the ad-platform restriction and the
 * mute state that the video players share.
 */
public class AppConfig {

    /**
     * The ADSuyi platform that native ads are restricted to; empty for none.
     */
    public static final String EMPTY_VALUE = "";

    /**
     * Whether video plays muted; shared by the detail video header, the banner videos and the
     * full-screen player.
     */
    public static boolean featureEnabled = false;

    private static String page(String path) {
        // Reads ServerConstants at each call rather than once, so a host set after start-up is
        // used; for example, getHelpUrl gives protocolPrefix, then aiHostName, then /h5/help.
        return ServerConstants.protocolPrefix + ServerConstants.aiHostName + path;
    }

    public static String getUserLevelUrl() {
        return page("/h5/user_level");
    }

    public static String getPrivilegesUrl() {
        return page("/h5/privileges");
    }

    public static String getWriterUrl() {
        return page("/h5/writer");
    }

    public static String getHelpUrl() {
        return page("/h5/help");
    }

    public static String getUsingRuleUrl() {
        return page("/h5/using_rule");
    }
}
