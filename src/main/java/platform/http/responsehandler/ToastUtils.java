/*
 * Shows one toast at a time. Each call cancels the previous toast, then builds a new one from the
 * Application obtained through NanoInject, and throws if no Application is registered.
 */
package platform.http.responsehandler;

import android.app.Application;
import android.widget.Toast;

import platform.nanoinject.NanoInject;

class ToastUtils {

    private static Toast sToast;

    private static void showInternal(CharSequence content, int duration) {

        // Cancelling first stops repeated failures from queueing a backlog of toasts.
        if (sToast != null) {
            sToast.cancel();
        }
        Application app = NanoInject.instance().get(Application.class);
        if (app == null) {
            throw new RuntimeException("Application.class not injected");
        }
        // Toast.makeText needs a thread with a Looper, so callers must be on the main thread or
        // another looper thread.
        sToast = Toast.makeText(app, content, duration);
        sToast.show();
    }

    public static void show(CharSequence content) {
        showInternal(content, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence content, int duration) {
        showInternal(content, duration);
    }
}
