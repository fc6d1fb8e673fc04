/*
 * Callback that receives an error number, a message and a data string, and returns a boolean.
 */
package platform.http.responsehandler;

public interface IErrNoHandler {
    boolean onErrNo(int errno, String msg, String data);
}
