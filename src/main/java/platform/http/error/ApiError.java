/*
 * Carries the errno and the chosen message; getCode returns the errno, and exception is always
 * null.
 */
package platform.http.error;

/**
 * The server answered with a non-zero errno.
 */
public class ApiError extends HttpError {
    public final int code;
    public final String message;

    public ApiError(String url, int code, String message) {
        super(url, null);
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }
}
