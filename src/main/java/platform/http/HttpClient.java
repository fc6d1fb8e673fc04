/*
 * Holds the OkHttpClient used by ApiClient and turns URLs, parameter maps, form fields and files
 * into OkHttp requests. init stores the socket factory and replaces the singleton. Each request
 * method builds the URL, lets updateProxy swap in a client for the system-selected proxy, calls
 * listener.onStart and enqueues the call. A ListenerCallback parses the result on OkHttp's thread
 * and hands it to the CallbackHandler. The client and socket factory are static and shared; the
 * proxy state and the handler belong to the singleton.
 */
package platform.http;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import platform.http.callback.RequestCallback;
import platform.http.error.HttpError;
import platform.http.internal.MimeTypes;
import platform.http.response.HttpResponse;

public class HttpClient {

    /**
     * Read and write timeouts in seconds; the connect timeout keeps OkHttp's default.
     */
    private static final int READ_TIMEOUT_SECONDS = 5;
    private static final int WRITE_TIMEOUT_SECONDS = 5;

    private static HttpClient instance;
    private static OkHttpClient client;
    /**
     * Set by init before the constructor runs, then reused on every proxy-driven rebuild.
     */
    private static SSLSocketFactory sslSocketFactory;

    private CallbackHandler handler;
    private Proxy currentProxy;
    private boolean proxyEnabled;

    /**
     * The CallbackHandler created here binds to the current thread's Looper, which is where
     * listener callbacks later run.
     */
    private HttpClient() {
        this.handler = new CallbackHandler();
        client = buildClient(Proxy.NO_PROXY, sslSocketFactory);
        currentProxy = Proxy.NO_PROXY;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("HttpClient not initialized, it must be init on UI thread.");
        }
        return instance;
    }

    public static void init(SSLSocketFactory sslFactory) {
        sslSocketFactory = sslFactory;
        instance = new HttpClient();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Builds with no custom socket factory, so default TLS and hostname checks apply.
     */
    private static OkHttpClient buildClient(Proxy proxy) {
        return buildClient(proxy, null);
    }

    private static OkHttpClient buildClient(Proxy proxy, SSLSocketFactory sslFactory) {
        // Reusing the existing dispatcher and connection pool keeps the thread pool, queued calls
        // and open connections shared across rebuilds, e.g. when the proxy changes.
        if (client != null && client.dispatcher() != null && client.connectionPool() != null) {
            Dispatcher dispatcher = client.dispatcher();
            ConnectionPool connectionPool = client.connectionPool();
            if (sslFactory == null) {
                return new OkHttpClient.Builder().
                        readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        proxy(proxy).
                        dispatcher(dispatcher).
                        connectionPool(connectionPool).
                        retryOnConnectionFailure(ApiClient.enabled).
                        build();
            } else {
                // With a custom factory, host names are still checked by the platform's default
                // HttpsURLConnection verifier, looked up anew at each verification.
                return new OkHttpClient.Builder().
                        readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        proxy(proxy).
                        sslSocketFactory(sslFactory).
                        hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }).
                        dispatcher(dispatcher).
                        connectionPool(connectionPool).
                        retryOnConnectionFailure(ApiClient.enabled).
                        build();
            }
        } else {
            if (sslFactory == null) {
                return new OkHttpClient.Builder().
                        readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        proxy(proxy).
                        retryOnConnectionFailure(ApiClient.enabled).
                        build();
            } else {
                return new OkHttpClient.Builder().
                        readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS).
                        proxy(proxy).
                        sslSocketFactory(sslFactory).
                        hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }).
                        retryOnConnectionFailure(ApiClient.enabled).
                        build();
            }
        }
    }

    /**
     * Raw OkHttp variant: it never calls onStart, and the callback runs on OkHttp's worker thread
     * instead of going through the handler.
     */
    public void getAsync(String url, Map<String, String> header, Map<String, String> params,
                         Callback callback) {
        HttpUrl httpUrl = buildUrl(url, params);
        updateProxy(httpUrl);
        Request.Builder requestBuilder = new Request.Builder();
        if (header != null) {
            Set<Map.Entry<String, String>> entries = header.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = requestBuilder.url(httpUrl).
                get().
                build();
        client.newCall(request).enqueue(callback);
    }

    public void getWithListener(String url, Map<String, String> header, Map<String, String> params,
                                RequestCallback listener) {
        HttpUrl httpUrl = buildUrl(url, params);
        updateProxy(httpUrl);
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (header != null) {
            Iterator<String> iterator = header.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder = builder.addHeader(key, header.get(key));
            }
        }
        Request request = builder.
                get().
                build();
        // onStart runs synchronously on the caller's thread before the call is enqueued; later
        // results arrive through the handler.
        listener.onStart();
        client.newCall(request).enqueue(new ListenerCallback(listener));
    }

    public void postForm(String url, Map<String, String> header, Map<String, String> params,
                         Map<String, String> form, RequestCallback listener) {
        HttpUrl httpUrl = buildUrl(url, params);
        updateProxy(httpUrl);
        FormBody body = buildFormBody(form);
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (header != null) {
            Iterator<String> iterator = header.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder = builder.addHeader(key, header.get(key));
            }
        }
        Request request = builder.post(body).build();
        listener.onStart();
        client.newCall(request).enqueue(new ListenerCallback(listener));
    }

    /**
     * Header values may be of any type and are sent via String.valueOf, so a null value becomes
     * the text null.
     */
    public void postMultipart(String url, Map<String, ?> header, Map<String, String> params,
                              Map<String, String> form, Map<String, File> files,
                              RequestCallback listener) {
        HttpUrl httpUrl = buildUrl(url, params);
        updateProxy(httpUrl);
        MultipartBody body = buildMultipartBody(form, files);
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (header != null) {
            Iterator<String> iterator = header.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder = builder.addHeader(key, String.valueOf(header.get(key)));
            }
        }
        Request request = builder.post(body).build();
        listener.onStart();
        client.newCall(request).enqueue(new ListenerCallback(listener));
    }

    /**
     * Does nothing unless proxying is on. Otherwise it takes the first proxy the default
     * ProxySelector returns for this URL, or NO_PROXY if none. It rebuilds the client only when
     * that proxy differs from the current one, so repeated requests on one route keep one client.
     */
    private void updateProxy(HttpUrl url) {
        if (!proxyEnabled) return;
        Proxy proxy = Proxy.NO_PROXY;
        List<Proxy> proxies = ProxySelector.getDefault().select(url.uri());
        if (proxies.size() != 0) {
            proxy = proxies.get(0);
        }
        if (!currentProxy.equals(proxy)) {
            currentProxy = proxy;
            // Since client is static, the new proxy applies to every later request, including
            // those to other hosts, until the next switch.
            client = buildClient(proxy, sslSocketFactory);
        }
    }

    /**
     * Turning proxying off resets to a direct client at once; turning it on takes effect at the
     * next request's updateProxy.
     */
    public void setProxyEnabled(boolean enabled) {
        proxyEnabled = enabled;
        if (!enabled && client.proxy().type() != Proxy.Type.DIRECT) {
            client = buildClient(Proxy.NO_PROXY, sslSocketFactory);
            currentProxy = Proxy.NO_PROXY;
        }
    }

    static HttpUrl buildUrl(String url, Map<String, String> params) {
        // HttpUrl.parse returns null for a URL it cannot read, and newBuilder then throws
        // NullPointerException; params must also be non-null. addQueryParameter percent-encodes
        // names and values.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build();
    }

    static FormBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> pairs = params.entrySet();
        for (Map.Entry<String, String> pair : pairs) {
            builder.add(pair.getKey(), pair.getValue());
        }
        return builder.build();
    }

    static MultipartBody buildMultipartBody(Map<String, String> params, Map<String, File> fileParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data.
        builder.setType(MultipartBody.FORM);
        Set<Map.Entry<String, String>> params2 = params.entrySet();
        for (Map.Entry<String, String> entry : params2) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        Set<Map.Entry<String, File>> entries = fileParams.entrySet();
        for (Map.Entry<String, File> entry : entries) {
            String keyName = entry.getKey();
            File file = entry.getValue();
            String fileName;
            try {
                // The file name is URL-encoded as UTF-8, e.g. my photo.jpg becomes my+photo.jpg;
                // if encoding throws, the fixed name fn is used instead.
                fileName = URLEncoder.encode(file.getName(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                fileName = "fn";
            }
            // The file body reads the file when the request is written, so the file must still
            // exist after enqueue returns.
            builder.addFormDataPart(keyName, fileName, RequestBody.create(MimeTypes.getMimeType(file), file));
        }
        return builder.build();
    }

    /**
     * Adapts OkHttp's callback to a RequestCallback, sending both outcomes through the singleton's
     * handler.
     */
    private class ListenerCallback implements Callback {

        final RequestCallback listener;

        public ListenerCallback(RequestCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures become an HttpError carrying the request URL and the exception,
            // delivered like any other response.
            HttpError error = new HttpError();
            error.url = call.request().url().toString();
            error.exception = e;
            handler.dispatch(listener, error);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // parseResponse runs on OkHttp's worker thread; only its result crosses to the
            // handler's thread.
            HttpResponse httpResponse = listener.parseResponse(call, response);
            handler.dispatch(listener, httpResponse);
        }
    }
}
