package platform.http.result;

public class StatusCodeFailedResult extends FailedResult {
    public int code;
    public String url;

    @Override
    public int type() {
        return 1;
    }
}
