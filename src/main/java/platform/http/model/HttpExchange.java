/*
 * In the callbacks, request holds the url and response holds the raw body, which is null when
 * reading the body itself failed.
 */
package platform.http.model;

/**
 * A request and the reply that could not be parsed, kept for the log.
 */
public class HttpExchange {
    public final String request;
    public final String response;

    public HttpExchange(String request, String response) {
        this.request = request;
        this.response = response;
    }
}
