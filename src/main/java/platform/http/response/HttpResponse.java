/*
 * The error subclasses override getCode: HttpError returns -1, and ApiError returns its errno.
 */
package platform.http.response;

/**
 * A response handed to a RequestCallback; code 0 is a success, an error answers its own code.
 */
public class HttpResponse {

    public int getCode() {
        return 0;
    }
}
