/*
 * Handler for raw byte responses. When the HTTP status is successful, preProcess reads the whole
 * body into a byte array, and an IOException during that read becomes a network failure. A
 * non-successful status becomes a status-code failure. Both failures carry the request URL.
 * postProcess passes the bytes to success and then end, leaving failures to the parent's logging
 * and toast.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.result.IResult;
import platform.http.result.NetworkFailedResult;
import platform.http.result.StatusCodeFailedResult;
import platform.http.result.SucceedResult;

/**
 * 处理返回内容是二进制byte[]的请求
 */
public abstract class BinaryResponseHandler extends AbstractResponseHandler {

    @Override
    public IResult preProcess(@NonNull Call call, @NonNull Response response) {
        IResult result;
        String url = call.request().url().toString();

        if (response.isSuccessful()) {
            SucceedResult succeedResult = new SucceedResult();
            try {
                // bytes() buffers the entire body in memory, so a large response is held whole
                // before success sees it.
                byte[] content = response.body().bytes();
                succeedResult.data = content;
                result = succeedResult;
            } catch (IOException e) {
                e.printStackTrace();
                NetworkFailedResult networkFailedResult = new NetworkFailedResult();
                networkFailedResult.exception = e;
                networkFailedResult.url = url;
                result = networkFailedResult;
            }
        } else {
            // The body of a non-2xx response is never read on this path.
            StatusCodeFailedResult statusCodeFailedResult = new StatusCodeFailedResult();
            statusCodeFailedResult.url = url;
            result = statusCodeFailedResult;
        }

        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void postProcess(@NonNull IResult result) {
        switch (result.type()) {
            case 0: // succeed
                SucceedResult succeedResult = (SucceedResult) result;
                byte[] data = (byte[]) succeedResult.data;
                success(data);
                // end() runs here because this branch skips the parent's postProcess, which is
                // where end() would otherwise be called.
                end();
                break;

            default:
                super.postProcess(result);
                break;
        }
    }

    public abstract void success(byte[] data);
}
