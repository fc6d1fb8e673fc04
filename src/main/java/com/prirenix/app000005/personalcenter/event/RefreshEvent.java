package com.prirenix.app000005.personalcenter.event;

/**
 * Posted when a push arrives, so that what shows messages can refresh.
 */
public class RefreshEvent {
}
