/*
 * Moves request results from OkHttp's worker threads to the thread whose Looper this handler was
 * created on. dispatch wraps the listener and the response in a message, and handleMessage unwraps
 * it and calls onSuccess. Failures take the same route, because an HttpError is passed as the
 * response.
 */
package platform.http;

import android.os.Handler;
import android.os.Message;

import platform.http.callback.RequestCallback;
import platform.http.response.HttpResponse;

public class CallbackHandler extends Handler {

    public static final int WHAT_CALLBACK = 1;

    private static class CallbackMessage {

        public final RequestCallback listener;
        public final HttpResponse response;

        public CallbackMessage(RequestCallback listener, HttpResponse response) {
            this.listener = listener;
            this.response = response;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK:
                CallbackMessage callback = (CallbackMessage) msg.obj;
                if (callback == null) {
                    throw new RuntimeException("CallbackObject must not be null");
                }
                callback.listener.onSuccess(callback.response);
                break;
        }
    }

    /**
     * Callable from any thread; the listener runs later on the handler's thread.
     */
    public void dispatch(RequestCallback listener, HttpResponse response) {
        Message message = obtainMessage(WHAT_CALLBACK, new CallbackMessage(listener, response));
        message.sendToTarget();
    }
}
