/*
 * Handler for a root object whose data field holds a JSON array. Each element is parsed into T,
 * which is taken from the direct generic superclass, and collected into an ArrayList. Missing data
 * yields an empty list, so success() gets a non-null list. A JSONException anywhere in the
 * parsing, or a null array, becomes a JSON parse failure that carries the full content.
 */
package platform.http.responsehandler;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import platform.http.result.IResult;
import platform.http.result.JsonParseFailedResult;
import platform.http.result.ProcessResult;
import platform.http.result.SucceedResult;

/**
 * Json是一个RootObject，data的类型是List<T>
 */
public abstract class JsonArrayResponseHandler<T> extends AbstractJsonResponseHandler {
	@Override
	protected IResult handleProcessResult(@NonNull ProcessResult processResult) {
		// A raw or non-class type argument on the subclass makes these casts throw before any
		// parsing happens.
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) parameterizedType.getActualTypeArguments()[0];

		ArrayList<T> data = null;
		IResult result;

		if (processResult.rootObject.data != null) {
			try {
				JSONArray jsonArray = JSON.parseArray(processResult.rootObject.data);
				if (jsonArray != null) {
					data = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						// Each element is turned back into text and parsed again as T. Elements
						// that parse to null are skipped, so the list can be shorter than the
						// array.
						String content = jsonArray.getJSONObject(i).toJSONString();
						T t = JSON.parseObject(content, cls);
						if (t != null) {
							data.add(t);
						}
					}
				}
				// Reached only when parseArray returned null, because a non-null array always
				// creates the list above.
				if (data == null) {
					JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
					jsonParseFailedResult.content = processResult.content;
					jsonParseFailedResult.exception = new JSONException("cant parse string to RootObject: " + processResult.rootObject.data);
					result = jsonParseFailedResult;
					return result;
				}
			} catch (JSONException e) {
				JsonParseFailedResult jsonParseFailedResult = new JsonParseFailedResult();
				jsonParseFailedResult.content = processResult.content;
				jsonParseFailedResult.exception = e;
				result = jsonParseFailedResult;
				return result;
			}
		} else {
			// if data == null return an empty ArrayList
			data = new ArrayList<>();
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
				ArrayList<T> data = (ArrayList<T>) succeedResult.data;
				success(data);
				// end() runs here because this branch does not call the parent's postProcess.
				end();
				break;

			default:
				super.postProcess(result);
				break;
		}
	}

	public abstract void success(@NonNull ArrayList<T> data);

}
