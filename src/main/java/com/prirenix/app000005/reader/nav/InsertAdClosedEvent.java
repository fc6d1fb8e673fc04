/*
 * A type with no fields or methods, so an instance carries nothing but its class.
 */
package com.prirenix.app000005.reader.nav;

public class InsertAdClosedEvent {
}
