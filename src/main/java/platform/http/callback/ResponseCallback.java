/*
 * Adds typed data parsing to HttpCallback. parseResponse still runs on the OkHttp thread and, once
 * the envelope checks pass, parses the data text there too. onSuccess(T) therefore receives a
 * ready object, and a data parse failure is reported like a malformed body.
 */
package platform.http.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.error.ResponseError;
import platform.http.model.HttpExchange;
import platform.http.response.HttpResponse;
import platform.http.response.HttpSuccessResponse;

/**
 * An HttpCallback whose envelope data is parsed into T, the type argument its subclass names
 * (e.g. new ResponseCallback&lt;User&gt;() {}); a null data reaches onSuccess as null, and data
 * that does not parse into T goes to onParseError, then through onRequestError.
 */
public abstract class ResponseCallback<T> extends HttpCallback {

    @Override
    public HttpResponse parseResponse(Call call, Response response) {
        HttpResponse result = super.parseResponse(call, response);
        if (result instanceof HttpSuccessResponse) {
            HttpSuccessResponse success = (HttpSuccessResponse) result;
            try {
                // rootObject is non-null here, because HttpCallback returns an error otherwise.
                success.data = parseData(success.rootObject.data);
            } catch (RuntimeException e) {
                String url = call.request().url().toString();
                return new ResponseError(url, response.code(), new HttpExchange(url, success.content), e);
            }
        }
        return result;
    }

    protected Object parseData(String data) {
        return data == null ? null : JSON.parseObject(data, dataType());
    }

    /**
     * The first type argument given on the way up from the concrete class.
     */
    protected Type dataType() {
        Class<?> cls = getClass();
        // Walks up past subclasses that name no type argument: for class B extends A, where A
        // extends ResponseCallback<User>, the search stops at A and finds User.
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        // A type variable, such as a generic class passing its own T through, cannot be resolved,
        // so the data is parsed without a target type.
        return type instanceof TypeVariable ? Object.class : type;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSucceeded(HttpSuccessResponse response) {
        onSuccess((T) response.data);
    }

    public abstract void onSuccess(T data);

    @Override
    public void onRequestError(ResponseError error) {
        // Only parse failures carry an exchange; failed statuses go straight to the default
        // message.
        if (error.exchange != null) {
            onParseError(error.exchange);
        }
        super.onRequestError(error);
    }

    protected void onParseError(HttpExchange exchange) {
        Log.e("ResponseCallback", "cannot parse the reply to " + exchange.request + ": " + exchange.response);
    }
}
