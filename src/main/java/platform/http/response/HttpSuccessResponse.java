/*
 * data is filled in only by ResponseCallback; under a plain HttpCallback it stays null.
 */
package platform.http.response;

import platform.http.responsehandler.RootObject;

/**
 * A reply whose envelope carried errno 0: the body, its envelope and the data parsed from it.
 */
public class HttpSuccessResponse extends HttpResponse {
    public String content;
    public RootObject rootObject;
    public Object data;
}
