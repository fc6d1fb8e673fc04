package platform.http;

import platform.http.responsehandler.IErrNoHandler;

public class HttpConfig {
    public static boolean IS_DEBUG = false;
    /**
     * Global hook for errno handling; stays null until something assigns it.
     */
    public static IErrNoHandler errNoHandler = null;
}
