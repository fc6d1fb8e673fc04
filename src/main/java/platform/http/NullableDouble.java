/*
 * Immutable, serializable double that also records whether the value was absent; the no-argument
 * constructor marks it null and sets d to 0.
 */
package platform.http;

import java.io.Serializable;

public class NullableDouble implements Serializable {
    public final boolean isNull;
    public final double d;

    public NullableDouble() {
        isNull = true;
        d = 0;
    }

    public NullableDouble(double d) {
        isNull = false;
        this.d = d;
    }

    public boolean isNull() {
        return isNull;
    }

    /**
     * Boxes d only when present, so callers can tell an absent value from a real 0.
     */
    public Double original() {
        return isNull() ? null : d;
    }

    public double toDouble() {
        return d;
    }

    @Override
    public String toString() {
        // An absent value prints as "--" rather than "0.0".
        return isNull ? "--" : "" + d;
    }
}
