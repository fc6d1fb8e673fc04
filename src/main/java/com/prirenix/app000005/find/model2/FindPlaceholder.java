package com.prirenix.app000005.find.model2;

/**
 * Has no fields, so any JSON maps onto an empty instance.
 */
public class FindPlaceholder {
}
