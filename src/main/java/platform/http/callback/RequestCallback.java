/*
 * The contract the HTTP client drives, implemented by HttpCallback. parseResponse should only read
 * and parse, because it runs on a different thread from the one that delivers onSuccess.
 */
package platform.http.callback;

import okhttp3.Call;
import okhttp3.Response;

import platform.http.response.HttpResponse;

/**
 * What HttpClient drives for one request: onStart on the calling thread, parseResponse on the
 * OkHttp thread, then onSuccess on the thread that initialised HttpClient with the parsed
 * response, or with an HttpError when the request failed.
 */
public interface RequestCallback {

    void onStart();

    HttpResponse parseResponse(Call call, Response response);

    void onSuccess(HttpResponse response);
}
