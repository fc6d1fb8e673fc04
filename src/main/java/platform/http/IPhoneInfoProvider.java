/*
 * Single callback that receives a non-null string-to-string map, which implementations may modify
 * in place.
 */
package platform.http;

import android.support.annotation.NonNull;

import java.util.Map;

public interface IPhoneInfoProvider {
    void modifyForGet(@NonNull Map<String, String> map);
}
