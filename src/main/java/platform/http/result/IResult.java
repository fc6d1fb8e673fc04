/*
 * AbstractJsonResponseHandler.postProcess handles types 3 and 4 itself and passes the rest on.
 */
package platform.http.result;

/**
 * The outcome of ResponseHandler.preProcess. Types: 0 succeed, 1 status code failed, 2 network
 * failed, 3 json parse failed, 4 errno failed.
 */
public interface IResult {
    int type();
}
