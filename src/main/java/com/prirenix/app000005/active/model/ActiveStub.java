/*
 * Declares an empty class with no fields or methods.
 */
package com.prirenix.app000005.active.model;

public class ActiveStub {
}
