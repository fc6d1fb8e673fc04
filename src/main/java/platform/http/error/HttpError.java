/*
 * Base of the error responses; getCode returns -1, which sets errors apart from the 0 of a
 * success. The no-argument constructor leaves url and exception null.
 */
package platform.http.error;

import platform.http.response.HttpResponse;

/**
 * A failed request: the transport failed (exception set), or one of the subclasses. A callback
 * that has dealt with it marks it handled, which keeps the default message from showing.
 */
public class HttpError extends HttpResponse {
    public String url;
    public Exception exception;
    /**
     * Set by HttpCallback's showError and by the ErrorHandler path in onApiError; once it is true,
     * no further default message is shown.
     */
    private boolean handled;

    public HttpError() {
    }

    public HttpError(String url, Exception exception) {
        this.url = url;
        this.exception = exception;
    }

    @Override
    public int getCode() {
        return -1;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
