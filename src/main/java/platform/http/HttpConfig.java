package platform.http;

import platform.http.callback.ErrorHandler;
import platform.http.responsehandler.IErrNoHandler;

public class HttpConfig {
    public static boolean debug = false;
    /**
     * Global hook for errno handling; stays null until something assigns it.
     */
    public static IErrNoHandler errNoHandler = null;
    /**
     * The same hook for the callback family (HttpCallback and its subclasses).
     */
    public static ErrorHandler errorHandler = null;
}
