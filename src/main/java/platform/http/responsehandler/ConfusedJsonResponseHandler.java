/*
 * Handler that parses the whole response content into T, not the root object's data field; T is
 * taken from the direct generic superclass. A JSONException and a null parse result both become a
 * JSON parse failure that carries the content. A non-null object becomes a success that is passed
 * to success() and followed by end(), while all other results go to the parent.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;

import platform.http.result.IResult;
import platform.http.result.JsonParseFailedResult;
import platform.http.result.ProcessResult;
import platform.http.result.SucceedResult;

/**
 * 整个Json内容直接解析为<T>
 */
public abstract class ConfusedJsonResponseHandler<T> extends AbstractJsonResponseHandler {

    @Override
    protected IResult handleProcessResult(@NonNull ProcessResult processResult) {
        // Requires a direct subclass with a concrete class argument; a raw or anonymous raw
        // subclass throws ClassCastException on this cast.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        T data = null;

        IResult result;
        try {
            // A null result from this call does not throw, so it is handled by the null check
            // below rather than by the catch.
            data = JSONObject.parseObject(processResult.content, cls);
        } catch (JSONException e) {
            JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
            jsonParseFailedResult.content = processResult.content;
            jsonParseFailedResult.exception = e;
            result = jsonParseFailedResult;
            return result;
        }

        if (data == null) {
            JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
            jsonParseFailedResult.content = processResult.content;
            jsonParseFailedResult.exception = new JSONException("cant parse string to RootObject: " + processResult.rootObject.data);
            result = jsonParseFailedResult;
        } else {
            SucceedResult succeedResult = new SucceedResult();
            succeedResult.data = data;
            result = succeedResult;
        }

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
                // end() is called here because the success branch never reaches the parent's
                // postProcess.
                end();
                break;

            default:
                super.postProcess(result);
                break;
        }
    }

    public abstract void success(@NonNull T data);
}
