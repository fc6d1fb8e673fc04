/*
 * content is the raw body and rootObject its envelope; both are non-null when handed to
 * handleProcessResult.
 */
package platform.http.result;

import platform.http.responsehandler.RootObject;

/**
 * A 2xx reply read and its envelope parsed with errno 0, handed to handleProcessResult.
 */
public class ProcessResult {
    public String content;
    public RootObject rootObject;
}
