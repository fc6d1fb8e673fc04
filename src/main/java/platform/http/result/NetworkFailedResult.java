/*
 * Reading the reply body threw; exception holds the IOException and url the request's address.
 */
package platform.http.result;

public class NetworkFailedResult extends FailedResult {
    public Exception exception;
    public String url;

    @Override
    public int type() {
        return 2;
    }
}
