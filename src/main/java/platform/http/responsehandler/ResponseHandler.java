/*
 * Adapts the RequestCallback lifecycle to a two-stage handling scheme. onStart calls begin,
 * parseResponse wraps preProcess's result in a private HttpResponse subclass, and onSuccess
 * unwraps it and calls postProcess. Any other HttpResponse that reaches onSuccess is cast to
 * HttpError and turned into a network failure with its exception and URL, so subclasses see every
 * outcome through postProcess.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.callback.RequestCallback;
import platform.http.error.HttpError;
import platform.http.response.HttpResponse;
import platform.http.result.IResult;
import platform.http.result.NetworkFailedResult;

/**
 * 处理返回内容
 */

public abstract class ResponseHandler implements RequestCallback {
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

    @Override
    public void onStart() {
        begin();
    }

    @Override
    public HttpResponse parseResponse(Call call, Response response) {
        return new Preprocessed(preProcess(call, response));
    }

    /**
     * A failed request arrives as an HttpError and is post-processed as a network failure.
     */
    @Override
    public void onSuccess(HttpResponse response) {
        if (response instanceof Preprocessed) {
            postProcess(((Preprocessed) response).result);
            return;
        }
        // A response that is neither Preprocessed nor an HttpError throws ClassCastException here.
        HttpError error = (HttpError) response;
        NetworkFailedResult networkFailedResult = new NetworkFailedResult();
        networkFailedResult.exception = error.exception;
        networkFailedResult.url = error.url;
        postProcess(networkFailedResult);
    }

    /**
     * Private, so only results built by this class's parseResponse take the preprocessed path in
     * onSuccess.
     */
    private static class Preprocessed extends HttpResponse {
        final IResult result;

        Preprocessed(IResult result) {
            this.result = result;
        }
    }
}
