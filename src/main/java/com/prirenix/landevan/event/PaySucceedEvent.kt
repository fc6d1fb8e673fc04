/*
 * Marker class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.prirenix.landevan.event

class PaySucceedEvent
