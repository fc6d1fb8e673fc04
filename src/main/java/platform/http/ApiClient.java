/*
 * Static front end that signs request parameters and hands requests to the HttpClient singleton.
 * Each request method first lets the registered ParamsInterceptor edit the parameter map. It then
 * puts a signature under the sign key, computed over the sorted parameters plus, for POSTs, the
 * form fields. Finally it enqueues the call and, when HttpConfig.debug is set, logs what was sent.
 * One of the init overloads must run before any request, because HttpClient.getInstance throws
 * until it does. The interceptor, the enabled flag and the debug flag are process-wide static
 * state.
 */
package platform.http;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import platform.http.callback.RequestCallback;
import platform.http.internal.HexUtils;
import platform.http.internal.Md5Utils;
import platform.http.responsehandler.RootObject;

public class ApiClient {

    /**
     * Parameter name under which the signature travels; it is always added to the query parameters
     * and never to the form fields.
     */
    public static final String SIGN_KEY = "sign";

    /**
     * Shared by every request; while null, parameters are signed exactly as the caller passed
     * them.
     */
    static ParamsInterceptor interceptor;

    /**
     * Read only when HttpClient builds an OkHttpClient, where it sets retryOnConnectionFailure.
     * Changing it after init therefore affects only clients built later, e.g. after a proxy
     * switch.
     */
    protected static boolean enabled = true;

    /**
     * Turns on logging of each request's URL, parameters and headers, which happens right after
     * the call is enqueued.
     */
    public static void setDebug(boolean debug) {
        HttpConfig.debug = debug;
    }

    public static void setParamsInterceptor(ParamsInterceptor interceptor) {
        ApiClient.interceptor = interceptor;
    }

    public static void setEnabled(boolean enabled) {
        ApiClient.enabled = enabled;
    }

    /**
     * Init with default settings.
     */
    public static void init() {
        // A null factory leaves OkHttp's default TLS configuration in place.
        init((SSLSocketFactory) null);
    }

    /**
     * Set ssl socket with certificate of server.
     *
     * @param certificate the certificate of server, format as {@code java.security.cert.CertificateFactory,Type "X.509"}.
     *                    If null, the default trust managers are used.
     */
    public static void init(byte[] certificate, byte[] clientCert, byte[] clientKey) {
        // If building the factory fails it comes back null, and init then runs with the default
        // TLS configuration.
        SSLSocketFactory sslFactory = buildSocketFactory(certificate, clientCert, clientKey);
        init(sslFactory);
    }

    /**
     * Init with the given ssl socket factory.
     */
    public static void init(SSLSocketFactory sslFactory) {
        // Replaces the HttpClient singleton, whose callback handler binds to the calling thread's
        // Looper, so this must run on a thread that has one.
        HttpClient.init(sslFactory);

        // Global registration: from now on every fastjson parse of RootObject in the process goes
        // through ResultDeserializer.
        ParserConfig.getGlobalInstance().putDeserializer(RootObject.class, ResultDeserializer.INSTANCE);
    }

    public static void get(String url, Map<String, String> headers, Map<String, String> params, RequestCallback listener) {
        // The interceptor runs before signing, so anything it adds is covered by the signature.
        // params must be non-null and mutable, because the signature is written into it.
        applyInterceptor(params);
        // Worked example: {b=2, a=1} is signed over a=1&b=2, then sent with sign appended in the
        // map's iteration order. Any sign entry already present is hashed with the rest before
        // being overwritten.
        params.put(SIGN_KEY, ApiClient.signParams(params));
        HttpClient.getInstance().getWithListener(url, headers, params, listener);
        // The logged URL is rebuilt from params after signing, so it includes the sign parameter.
        if (HttpConfig.debug) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String k : params.keySet()) {
                builder.appendQueryParameter(k, params.get(k));
            }
            Log.i("GET", builder.toString());
            if (headers != null) {
                for (String k : headers.keySet()) {
                    Log.i("GET", "header: " + k + "=" + headers.get(k));
                }
            }
        }
    }

    public static void get(String url, Map<String, String> params, RequestCallback listener) {
        get(url, null, params, listener);
    }

    public static void post(String url, Map<String, String> headers, Map<String, String> params, Map<String, String> form, RequestCallback listener) {
        applyInterceptor(params);
        // The signature covers query parameters and form fields together but is sent only as a
        // query parameter. When a key appears in both maps, the form value is the one signed.
        params.put(SIGN_KEY, ApiClient.signParams(mergeParams(params, form)));
        HttpClient.getInstance().postForm(url, headers, params, form, listener);
        // form must be non-null here and in buildFormBody; headers may be null.
        if (HttpConfig.debug) {
            Log.i("POST", url);
            for (String k : params.keySet()) {
                Log.i("POST", k + "=" + params.get(k));
            }
            for (String k : form.keySet()) {
                Log.i("POST", k + "=" + form.get(k));
            }
            if (headers != null) {
                for (String k : headers.keySet()) {
                    Log.i("POST", "header: " + k + "=" + headers.get(k));
                }
            }
        }
    }

    public static void postForm(String url, Map<String, String> params, Map<String, String> form, RequestCallback listener) {
        post(url, null, params, form, listener);
    }

    public static void postForm(String url, Map<String, String> form, RequestCallback listener) {
        // A fresh mutable map is required because the signature is put into it.
        postForm(url, new HashMap<String, String>(), form, listener);
    }

    public static void postMultipart(String url, Map<String, String> header, Map<String, String> params,
                                     Map<String, String> form, Map<String, File> files,
                                     RequestCallback listener) {
        applyInterceptor(params);
        // Files are not part of the signature; only the query parameters and text fields are.
        params.put(SIGN_KEY, ApiClient.signParams(mergeParams(params, form)));
        HttpClient client = HttpClient.getInstance();
        client.postMultipart(url, header, params, form, files, listener);
        if (HttpConfig.debug) {
            Log.i("POST", url);
            for (String k : params.keySet()) {
                Log.i("POST", k + "=" + params.get(k));
            }
            for (String k : form.keySet()) {
                Log.i("POST", k + "=" + form.get(k));
            }
            if (header != null) {
                for (String k : header.keySet()) {
                    Log.i("POST", "header: " + k + "=" + header.get(k));
                }
            }
        }
    }

    public static void postMultipart(String url, Map<String, String> params,
                                     Map<String, String> form, Map<String, File> files,
                                     RequestCallback listener) {
        postMultipart(url, null, params, form, files, listener);
    }

    public static void postMultipart(String url, Map<String, String> form, Map<String, File> files,
                                     RequestCallback listener) {
        // With this fresh map, the signature is the only query parameter unless the interceptor
        // adds more.
        postMultipart(url, new HashMap<String, String>(), form, files, listener);
    }

    private static void applyInterceptor(Map<String, String> params) {
        if (interceptor != null) {
            interceptor.prepare(params);
        }
    }

    /**
     * When one map is empty, returns the other argument map itself rather than a copy. Otherwise
     * builds a new map in which params2 overrides params1 on equal keys.
     */
    private static Map<String, String> mergeParams(Map<String, String> params1, Map<String, String> params2) {
        if (params1.isEmpty()) {
            return params2;
        }
        if (params2.isEmpty()) {
            return params1;
        }
        Map<String, String> all = new HashMap<>();
        all.putAll(params1);
        all.putAll(params2);
        return all;
    }

    /**
     * Sorts the keys in natural String order, so the result does not depend on map iteration
     * order. It joins key=value pairs with &, then passes that string through Md5Utils.md5 and
     * HexUtils.toHex. A null value is appended as the text null.
     */
    public static String signParams(Map<String, String> params) {
        Set<String> keys = params.keySet();
        String[] array = keys.toArray(new String[keys.size()]);
        Arrays.sort(array);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            String key = array[i];
            String value = params.get(key);
            builder.append(key).append("=").append(value);
            if (i != array.length - 1) {
                builder.append("&");
            }
        }
        return HexUtils.toHex(Md5Utils.md5(builder.toString()));
    }

    /**
     * Any exception is printed and turned into a null result.
     */
    private static SSLSocketFactory buildSocketFactory(byte[] certificate, byte[] clientCert, byte[] clientKey) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

            TrustManagerFactory trustManagerFactory = null;
            // With a server certificate, trust comes from a key store holding only that one X.509
            // certificate. Without it, null trust managers make SSLContext use the platform
            // defaults.
            if (certificate != null) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null);
                InputStream inputStream = new ByteArrayInputStream(certificate);
                Certificate cert = certFactory.generateCertificate(inputStream);
                trustStore.setCertificateEntry("cert", cert);
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustStore);
            }
            KeyManagerFactory keyManagerFactory = null;
            // Client authentication is set up only when both the certificate and the key are
            // given; the key must be an RSA key in PKCS#8 encoding.
            if (clientCert != null && clientKey != null) {
                final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(clientKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
                Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(clientCert));
                KeyStore clientStore = KeyStore.getInstance(KeyStore.getDefaultType());
                clientStore.load(null);
                // The entry is stored and the key manager opened with the same password; the two
                // must stay identical or keyManagerFactory.init throws.
                clientStore.setKeyEntry("entry", privateKey, "password".toCharArray(), new Certificate[]{cert});
                keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientStore, "password".toCharArray());
            }
            // A null key or trust manager array falls back to the installed defaults.
            sslContext.init(keyManagerFactory == null ? null : keyManagerFactory.getKeyManagers(),
                    trustManagerFactory == null ? null : trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
