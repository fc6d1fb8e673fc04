/*
 * statusCode can be a 2xx code when the body failed to parse; exchange is null when the status
 * itself failed.
 */
package platform.http.error;

import platform.http.model.HttpExchange;

/**
 * The server answered with a failed status code, or with a body that could not be parsed
 * (exchange set).
 */
public class ResponseError extends HttpError {
    public final int statusCode;
    public final HttpExchange exchange;

    public ResponseError(String url, int statusCode, HttpExchange exchange, Exception exception) {
        super(url, exception);
        this.statusCode = statusCode;
        this.exchange = exchange;
    }
}
