/*
 * Base handler that turns a preprocessed result into user feedback. postProcess dispatches on the
 * result's type code, sending network failures and status-code failures to their handlers, then
 * calls end() for each known code, including success. Each failure handler first calls failed() as
 * a subclass hook. Only if the result is not yet marked handled does it log, show a short toast
 * and mark the result handled, so a subclass that marks it in failed() suppresses the default
 * message. An unknown type code throws before end() runs.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.result.FailedResult;
import platform.http.result.IResult;
import platform.http.result.NetworkFailedResult;
import platform.http.result.StatusCodeFailedResult;

public abstract class AbstractResponseHandler extends ResponseHandler {
    public static final String TAG = "ResponseHandler";

    @Override
    public abstract IResult preProcess(@NonNull Call call, @NonNull Response response);

    @Override
    public void postProcess(@NonNull IResult result) {

        switch (result.type()) {
            case 2: { // network failed
                NetworkFailedResult networkFailedResult = (NetworkFailedResult) result;
                networkFailed(networkFailedResult);
            }
            break;

            case 1: { // status code failed
                StatusCodeFailedResult statusCodeFailedResult = (StatusCodeFailedResult) result;
                statusCodeFailed(statusCodeFailedResult);
            }
            break;

            case 0: // succeed
                break;

            default:
                throw new RuntimeException("unknown ProcessResult: " + result.type());
        }

        end();
    }

    /**
     * Empty hook shared by both failure paths; it runs before the handled check, so it can claim
     * the failure.
     */
    protected void failed(FailedResult failedResult) {

    }

    protected void networkFailed(NetworkFailedResult networkFailedResult) {
        failed(networkFailedResult);
        if (!networkFailedResult.isHandled()) {
            Log.e(TAG, "无法连接到服务器：" + networkFailedResult.exception);
            ToastUtils.show("无法连接到服务器，请稍候重试");
            networkFailedResult.setIsHandled(true);
        }
    }

    protected void statusCodeFailed(StatusCodeFailedResult statusCodeFailedResult) {
        failed(statusCodeFailedResult);
        if (!statusCodeFailedResult.isHandled()) {
            Log.e(TAG, "服务器异常：" + statusCodeFailedResult.code);
            ToastUtils.show("服务器异常，请稍候重试");
            statusCodeFailedResult.setIsHandled(true);
        }
    }
}
