/*
 * parseResponse turns an OkHttp reply into either an HttpSuccessResponse or an HttpError subclass.
 * onResult then routes that on the delivering thread: errors go to onError, successes to
 * onSucceeded, and onFinish follows. Subclasses override the hooks rather than parseResponse's
 * checks, and ResponseCallback adds data parsing on top.
 */
package platform.http.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.HttpConfig;
import platform.http.error.ApiError;
import platform.http.error.HttpError;
import platform.http.error.ResponseError;
import platform.http.model.HttpExchange;
import platform.http.response.HttpResponse;
import platform.http.response.HttpSuccessResponse;
import platform.http.responsehandler.RootObject;
import platform.util.ToastUtils;

/**
 * The request callback for replies in the envelope {errno, errmsg, msg, data, time}. A failed
 * status, an unreadable reply and a non-zero errno become errors: onError calls onFailure, then
 * onApiError, onRequestError or onHttpError, whose defaults show a message unless the error was
 * marked handled. onFinish runs last in every case.
 */
public abstract class HttpCallback implements RequestCallback {
    private static final String TAG = "HttpCallback";

    @Override
    public void onStart() {
    }

    @Override
    public HttpResponse parseResponse(Call call, Response response) {
        String url = call.request().url().toString();
        // A non-2xx status gives a ResponseError without an exchange, so ResponseCallback's
        // onParseError does not run for it.
        if (!response.isSuccessful()) {
            return new ResponseError(url, response.code(), null, null);
        }
        HttpSuccessResponse success = new HttpSuccessResponse();
        try {
            success.content = response.body().string();
            success.rootObject = JSON.parseObject(success.content, RootObject.class);
        } catch (IOException e) {
            return new HttpError(url, e);
        } catch (RuntimeException e) {
            return new ResponseError(url, response.code(), new HttpExchange(url, success.content), e);
        }
        // A body such as "null" parses to no envelope and is reported the same way as unparsable
        // JSON.
        if (success.rootObject == null) {
            return new ResponseError(url, response.code(), new HttpExchange(url, success.content), null);
        }
        if (success.rootObject.errno != 0) {
            // An empty or missing errmsg falls back to msg: errmsg "" with msg "expired" gives
            // "expired".
            String message = success.rootObject.errmsg == null || success.rootObject.errmsg.isEmpty() ? success.rootObject.msg : success.rootObject.errmsg;
            return new ApiError(url, success.rootObject.errno, message);
        }
        return success;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        onResult(response);
    }

    public void onResult(HttpResponse response) {
        if (response instanceof HttpError) {
            onError((HttpError) response);
        } else {
            // The parseResponse methods shown return only HttpError or HttpSuccessResponse, so
            // this cast holds for their results.
            onSucceeded((HttpSuccessResponse) response);
        }
        onFinish();
    }

    /**
     * Takes a failure handed on from another request as this callback's own.
     */
    public void onFailure(HttpResponse response) {
        if (response instanceof HttpError) {
            onError((HttpError) response);
        }
    }

    protected void onSucceeded(HttpSuccessResponse response) {
        onSuccess();
    }

    public void onSuccess() {
    }

    protected void onError(HttpError error) {
        // The hook runs first so that a subclass can mark the error handled before the default
        // message appears.
        onFailure(error);
        if (error instanceof ApiError) {
            onApiError((ApiError) error);
        } else if (error instanceof ResponseError) {
            onRequestError((ResponseError) error);
        } else {
            onHttpError(error);
        }
    }

    /**
     * Every failure comes here first; marking it handled keeps the default message from showing.
     */
    protected void onFailure(HttpError error) {
    }

    protected void onApiError(ApiError error) {
        ErrorHandler handler = HttpConfig.errorHandler;
        // The app handler is asked only if nothing has already marked the error handled; the errno
        // is passed both as statusCode and as errorCode text.
        if (!error.isHandled() && handler != null && handler.handleError(error.code, String.valueOf(error.code), error.message)) {
            error.setHandled(true);
        }
        showError(error, error.message);
    }

    public void onRequestError(ResponseError error) {
        // The default text reads "server error, please try again later".
        showError(error, "服务器异常，请稍候重试");
    }

    protected void onHttpError(HttpError error) {
        // The default text reads "cannot connect to the server, please try again later".
        showError(error, "无法连接到服务器，请稍候重试");
    }

    public void onFinish() {
    }

    private static void showError(HttpError error, String message) {
        // Marking the error handled afterwards means it logs and toasts at most once, even if it
        // is reached again.
        if (!error.isHandled()) {
            Log.e(TAG, error.url + ": " + message, error.exception);
            ToastUtils.show(message);
            error.setHandled(true);
        }
    }
}
