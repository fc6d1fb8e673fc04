package platform.http;

public class HttpConsts {

    /**
     * Defaults to off; protected, so only this package and subclasses can change it.
     */
    protected static boolean IS_DEBUG = false;

    /**
     * The setting (a system property) that points the API host, host[:port], at another server,
     * such as the server stand-in on loopback that the tests and the start command run.
     */
    public static final String API_HOST_PROPERTY = "api.host";

    public static String apiHost(String defaultHost) {
        return System.getProperty(API_HOST_PROPERTY, defaultHost);
    }
}
