/*
 * Lets the app take over API errors; HttpCallback.onApiError passes the errno as both statusCode
 * and errorCode.
 */
package platform.http.callback;

/**
 * App-wide hook for API errors, installed through HttpConfig.errorHandler; true means handled.
 */
public interface ErrorHandler {
    boolean handleError(int statusCode, String errorCode, String msg);
}
