package platform.http.result;

public class SucceedResult implements IResult {
    public Object data;

    @Override
    public int type() {
        return 0;
    }
}
