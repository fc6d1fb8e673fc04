/*
 * Handler that ignores the root object's data: handleProcessResult always returns success, so
 * success() takes no argument. All other results still go to the parent's postProcess.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

import platform.http.result.IResult;
import platform.http.result.ProcessResult;
import platform.http.result.SucceedResult;

/**
 * 针对如下格式设定的处理器：Json返回的是一个RootObject，data中是null
 *
 * <pre>
 * {
 * "errno": 0,
 * "data": null
 * }
 * </pre>
 */
public abstract class SimpleJsonResponseHandler extends AbstractJsonResponseHandler {

    @Override
    protected IResult handleProcessResult(@NonNull ProcessResult processResult) {
        return new SucceedResult();
    }

    @Override
    public void postProcess(@NonNull IResult obj) {
        switch (obj.type()) {
            case 0: { // succeed
                success();
                // end() is called here because the success case never reaches the parent, which
                // would otherwise call it.
                end();
            }
            break;

            default:
                super.postProcess(obj);
                break;
        }
    }

    public abstract void success();
}
