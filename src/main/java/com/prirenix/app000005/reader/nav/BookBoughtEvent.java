/*
 * A type with no fields or methods, so an instance tells nothing beyond its class.
 */
package com.prirenix.app000005.reader.nav;

public class BookBoughtEvent {
}
