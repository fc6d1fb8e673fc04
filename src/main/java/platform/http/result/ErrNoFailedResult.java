/*
 * Keeps the whole envelope so that errNoFailed can pick errmsg or msg and pass data on.
 */
package platform.http.result;

import platform.http.responsehandler.RootObject;

/**
 * The envelope carried a non-zero errno.
 */
public class ErrNoFailedResult extends FailedResult {
    public RootObject rootObject;

    @Override
    public int type() {
        return 4;
    }
}
