/*
 * EventBus message for an earned ad reward, echoing three caller values.
 */
package com.prirenix.app000005.common.ad;

public class RewardResultEvent {
    public String value1;
    public String value2;
    public String value3;
}
