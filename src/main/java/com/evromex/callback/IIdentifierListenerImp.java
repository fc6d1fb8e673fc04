/*
 * Relays the supplier's OnSupport notification to the single Callback stored by setCallback,
 * passing both arguments through unchanged; while no callback is set, or after it is set to null,
 * the notification is dropped.
 */
package com.evromex.callback;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class IIdentifierListenerImp implements IIdentifierListener {

    private Callback mCallback;

    public interface Callback {
        void onIdSupport(boolean isSupport, IdSupplier idSupplier);
    }

    public IIdentifierListenerImp() {
        super();
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (mCallback != null) {
            mCallback.onIdSupport(isSupport, idSupplier);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
