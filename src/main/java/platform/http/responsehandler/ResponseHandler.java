package platform.http.responsehandler;

import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.result.IResult;

/**
 * 处理返回内容
 */

public abstract class ResponseHandler {
    /**
     * 预处理返回内容
     *
     * @return 处理结果，如果没有失败，则返回{@link platform.http.result.SucceedResult}
     */
    public abstract IResult preProcess(@NonNull Call call, @NonNull Response response);

    /**
     * 由具体实现处理不同的预处理结果
     *
     * @param result 预处理的结果
     */
    public abstract void postProcess(@NonNull IResult result);

    /**
     * 在前处理之前执行
     */
    public void begin() {
        // do nothing
    }

    /**
     * 在后处理之后执行，此方法在{@link ResponseHandler#postProcess(IResult)}方法的末尾执行
     */
    public void end() {
        // do nothing
    }
}
