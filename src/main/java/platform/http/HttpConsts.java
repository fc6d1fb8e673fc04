package platform.http;

public class HttpConsts {

    /**
     * Defaults to off; protected, so only this package and subclasses can change it.
     */
    protected static boolean IS_DEBUG = false;
}
