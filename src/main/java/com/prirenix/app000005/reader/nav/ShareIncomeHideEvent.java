/*
 * A type with no fields or methods, identified only by its class.
 */
package com.prirenix.app000005.reader.nav;

public class ShareIncomeHideEvent {
}
