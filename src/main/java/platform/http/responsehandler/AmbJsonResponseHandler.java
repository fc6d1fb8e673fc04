/*
 * Handler for a root object whose data field is parsed into T, where T is read from the direct
 * generic superclass. A missing data field is not an error: success receives null. A parse
 * exception becomes a JSON parse failure that carries the full content. Every result other than
 * success falls through to the parent's postProcess.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.ParameterizedType;

import platform.http.result.IResult;
import platform.http.result.JsonParseFailedResult;
import platform.http.result.ProcessResult;
import platform.http.result.SucceedResult;

/**
 * Json是一个RootObject，data的类型是<T>
 */
public abstract class AmbJsonResponseHandler<T> extends AbstractJsonResponseHandler {

    @Override
    protected IResult handleProcessResult(@NonNull ProcessResult processResult) {
        // Throws ClassCastException unless the subclass's direct superclass is parameterized with
        // a plain class, so a raw or nested generic subclass fails here.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        @SuppressWarnings("unchecked") Class<T> cls = (Class<T>) parameterizedType.getActualTypeArguments()[0];

        T data = null;
        IResult result;
        if (processResult.rootObject.data != null) {
            try {
                data = JSON.parseObject(processResult.rootObject.data, cls);
            } catch (JSONException e) {
                JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
                jsonParseFailedResult.content = processResult.content;
                jsonParseFailedResult.exception = e;
                result = jsonParseFailedResult;
                return result;
            }
        }

        SucceedResult succeedResult = new SucceedResult();
        succeedResult.data = data;
        result = succeedResult;
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void postProcess(@NonNull IResult result) {
        switch (result.type()) {
            case 0: // succeed
                SucceedResult succeedResult = (SucceedResult) result;
                T data = (T) succeedResult.data;
                success(data);
                // end() is called here because this branch bypasses the parent's postProcess,
                // which would otherwise call it.
                end();
                break;

            default:
                super.postProcess(result);
                break;
        }
    }

    public abstract void success(@Nullable T data);
}
