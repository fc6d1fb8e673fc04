/*
 * Used by MoneyTest's @Config, which also instruments rx.internal.util so that this shadow can
 * replace the static probe.
 */
package com.prirenix.app000005.personalcenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the system class loader for android.os.Build$VERSION, whose static init cannot
 * run outside Robolectric's sandbox; in the tests RxJava is told it runs off Android.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
