// Stand-in for the MSA device-id SDK (com.bun.supplier), which is not served: no supplier ever
// answers, so no OAID is given.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
