/*
 * Type with no fields or methods; its instances carry no data.
 */
package com.prirenix.app000005.common.pay;

public class EmptyPayBody {
}
