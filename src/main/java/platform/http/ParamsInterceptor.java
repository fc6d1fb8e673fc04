/*
 * Hook that ApiClient calls to add or change request parameters in place just before signing.
 */
package platform.http;

import java.util.Map;

public interface ParamsInterceptor {
    void prepare(Map<String, String> params);
}
