/*
 * Thin front of ApiClient. init sets up the client, bindPhoneInfoProvider installs an interceptor
 * whose prepare passes each params map to the provider's modifyForGet, and get hands the url,
 * params and callback to ApiClient.
 */
package platform.http;

import java.util.Map;

import platform.http.callback.RequestCallback;

/**
 * The start of the HTTP stack: the client, the envelope parser and the common parameters that
 * the bound IPhoneInfoProvider adds to every request.
 */
public class HttpUtils {

    public static void init() {
        ApiClient.init();
    }

    public static void bindPhoneInfoProvider(final IPhoneInfoProvider provider) {
        ApiClient.setParamsInterceptor(new ParamsInterceptor() {
            @Override
            public void prepare(Map<String, String> params) {
                provider.modifyForGet(params);
            }
        });
    }

    public static void get(String url, Map<String, String> params, RequestCallback callback) {
        ApiClient.get(url, params, callback);
    }
}
