/*
 * Applies the same envelope checks as HttpCallback, but for the result-based handler. preProcess
 * reads the reply into an IResult. postProcess deals with the two failure types added here, json
 * parse failed and errno failed, and leaves the others to AbstractResponseHandler. Each of these
 * two failures first passes through failed, then shows a default message unless something has
 * marked it handled.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.HttpConfig;
import platform.http.result.ErrNoFailedResult;
import platform.http.result.IResult;
import platform.http.result.JsonParseFailedResult;
import platform.http.result.NetworkFailedResult;
import platform.http.result.ProcessResult;
import platform.http.result.StatusCodeFailedResult;

/**
 * Reads a reply in the envelope RootObject: a failed status, an unreadable body, an envelope that
 * does not parse and a non-zero errno become failed results; otherwise the subclass turns the
 * ProcessResult into its own result.
 */
public abstract class AbstractJsonResponseHandler extends AbstractResponseHandler {

    @Override
    public IResult preProcess(@NonNull Call call, @NonNull Response response) {
        String url = call.request().url().toString();
        // A non-2xx status stops here, before the body is read.
        if (!response.isSuccessful()) {
            StatusCodeFailedResult statusCodeFailedResult = new StatusCodeFailedResult();
            statusCodeFailedResult.code = response.code();
            statusCodeFailedResult.url = url;
            return statusCodeFailedResult;
        }
        ProcessResult processResult = new ProcessResult();
        try {
            processResult.content = response.body().string();
            processResult.rootObject = JSON.parseObject(processResult.content, RootObject.class);
        } catch (IOException e) {
            NetworkFailedResult networkFailedResult = new NetworkFailedResult();
            networkFailedResult.exception = e;
            networkFailedResult.url = url;
            return networkFailedResult;
        } catch (RuntimeException e) {
            // content stays null if the read itself threw a RuntimeException.
            return jsonParseFailed(processResult.content, e);
        }
        // A body such as "null" parses to no envelope and is treated as unparsable, with no
        // exception to log.
        if (processResult.rootObject == null) {
            return jsonParseFailed(processResult.content, null);
        }
        if (processResult.rootObject.errno != 0) {
            ErrNoFailedResult errNoFailedResult = new ErrNoFailedResult();
            // The whole envelope is kept so that errNoFailed can choose the message and hand data
            // to the handler.
            errNoFailedResult.rootObject = processResult.rootObject;
            return errNoFailedResult;
        }
        // Only a 2xx, parsable, errno-0 reply reaches the subclass.
        return handleProcessResult(processResult);
    }

    private static JsonParseFailedResult jsonParseFailed(String content, Exception e) {
        JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
        jsonParseFailedResult.content = content;
        jsonParseFailedResult.exception = e;
        return jsonParseFailedResult;
    }

    protected abstract IResult handleProcessResult(@NonNull ProcessResult processResult);

    @Override
    public void postProcess(@NonNull IResult result) {
        switch (result.type()) {
            case 3: // json parse failed
                jsonParseFailed((JsonParseFailedResult) result);
                // end follows each of these two cases, because neither is passed on to
                // super.postProcess.
                end();
                break;

            case 4: // errno failed
                errNoFailed((ErrNoFailedResult) result);
                end();
                break;

            default:
                super.postProcess(result);
                break;
        }
    }

    protected void jsonParseFailed(JsonParseFailedResult jsonParseFailedResult) {
        failed(jsonParseFailedResult);
        if (!jsonParseFailedResult.isHandled()) {
            // Logs the raw body under an "unparsable" label and toasts a server-error,
            // try-again-later message, once.
            Log.e(TAG, "无法解析：" + jsonParseFailedResult.content, jsonParseFailedResult.exception);
            ToastUtils.show("服务器异常，请稍候重试");
            jsonParseFailedResult.setIsHandled(true);
        }
    }

    /**
     * Runs failed first, then HttpConfig.errNoHandler; the server's message shows unless either
     * marked the result handled.
     */
    protected void errNoFailed(ErrNoFailedResult errNoFailedResult) {
        failed(errNoFailedResult);
        RootObject root = errNoFailedResult.rootObject;
        // Same fallback as in HttpCallback: an empty or missing errmsg gives msg.
        String message = root.errmsg == null || root.errmsg.isEmpty() ? root.msg : root.errmsg;
        IErrNoHandler handler = HttpConfig.errNoHandler;
        // The handler also gets the raw data text, so it can read any details the server sent with
        // the errno.
        if (!errNoFailedResult.isHandled() && handler != null && handler.onErrNo(root.errno, message, root.data)) {
            errNoFailedResult.setIsHandled(true);
        }
        if (!errNoFailedResult.isHandled()) {
            Log.e(TAG, "errno " + root.errno + "：" + message);
            ToastUtils.show(message);
            errNoFailedResult.setIsHandled(true);
        }
    }
}
