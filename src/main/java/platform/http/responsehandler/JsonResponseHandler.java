/*
 * Handler for a root object whose data field must parse into a non-null T, with T taken from the
 * direct generic superclass. A missing data field, a JSONException or a null parse result each
 * become a JSON parse failure that carries the full content, so success() only ever sees non-null
 * data. Other result types go to the parent's postProcess.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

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
public abstract class JsonResponseHandler<T> extends AbstractJsonResponseHandler {
	@Override
	protected IResult handleProcessResult(@NonNull ProcessResult processResult) {
		// Throws ClassCastException if the subclass does not bind T to a concrete class in its
		// direct superclass.
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		@SuppressWarnings("unchecked") Class<T> cls = (Class<T>) parameterizedType.getActualTypeArguments()[0];

		T data;
		IResult result;

		// A missing data field fails with an empty-message exception, while a null parse result
		// below quotes the data string instead.
		if (processResult.rootObject.data == null) {
			JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
			jsonParseFailedResult.content = processResult.content;
			jsonParseFailedResult.exception = new JSONException("");
			result = jsonParseFailedResult;
			return result;
		} else {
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
				// end() is called here because the success branch skips the parent's postProcess.
				end();
				break;

			default:
				super.postProcess(result);
				break;
		}
	}

	public abstract void success(@NonNull T data);
}
