/*
 * Base of the failure results. handled starts false, and AbstractJsonResponseHandler sets it after
 * showing its message, so each failure is shown once.
 */
package platform.http.result;

/**
 * A failure; a handler that has dealt with it marks it handled, which keeps the default message
 * from showing.
 */
public abstract class FailedResult implements IResult {
    private boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setIsHandled(boolean handled) {
        this.handled = handled;
    }
}
