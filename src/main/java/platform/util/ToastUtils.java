/*
 * Shows toasts through one shared Toast, so each new message cancels the one still showing before
 * making its own. Toasts are made with the Application held by NanoInject, which init binds when
 * none is bound yet; showing while NanoInject yields no Application throws a RuntimeException. The
 * overloads without a duration use the short one.
 */
package platform.util;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

import platform.nanoinject.NanoInject;

public class ToastUtils {
    /**
     * The last toast made, kept so the next show can cancel it; null before the first show.
     */
    private static Toast sToast = null;

    private static void showInternal(CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }

        Application application = NanoInject.instance().get(Application.class);
        if (application == null) {
            throw new RuntimeException("Application.class not injected");
        }

        sToast = Toast.makeText(application, text, duration);
        sToast.show();
    }

    private static void showInternal(@StringRes int resId, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        Application application = NanoInject.instance().get(Application.class);
        if (application == null) {
            throw new RuntimeException("Application.class not injected");
        }

        sToast = Toast.makeText(application, resId, duration);
        sToast.show();
    }

    /**
     * Binds the application the toasts are made with, where NanoInject holds none yet.
     */
    public static void init(Application application) {
        // Binding happens only while NanoInject yields no Application, so a later call does not
        // replace one already bound.
        if (NanoInject.instance().get(Application.class) == null) {
            NanoInject.init(new NanoInject.Builder().bindInstance(Application.class, application));
        }
    }

    public static void show(CharSequence text) {
        showInternal(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        showInternal(text, duration);
    }

    public static void show(@StringRes int resId) {
        showInternal(resId, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId, int duration) {
        showInternal(resId, duration);
    }
}
