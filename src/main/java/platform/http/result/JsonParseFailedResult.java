/*
 * content is the raw body, possibly null; exception is null when the body parsed to no envelope.
 */
package platform.http.result;

public class JsonParseFailedResult extends FailedResult {
    public String content;
    public Exception exception;

    @Override
    public int type() {
        return 3;
    }
}
