// Stand-in for the MSA device-id SDK (com.bun.supplier), which is not served: no supplier ever
// answers, so no OAID is given.
package com.bun.supplier;

/** The ids of a supporting device; the stand-in has none to give. */
public interface IdSupplier {
}
