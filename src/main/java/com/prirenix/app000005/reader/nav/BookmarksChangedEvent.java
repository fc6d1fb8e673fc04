/*
 * A fieldless, methodless type whose only meaning is its class.
 */
package com.prirenix.app000005.reader.nav;

public class BookmarksChangedEvent {
}
