/*
 * EventBus message posted when the user clicks a rewarded ad.
 */
package com.prirenix.app000005.common.ad;

public class RewardClickEvent {
    public String value1;
    public String value2;
    public String value3;
}
