/*
 * Declares no members, so its instances carry no data at all.
 */
package com.prirenix.app000005.model;

public class EmptyPayload {
}
