package com.prirenix.app000005.find.event;

/**
 * Posted when a red packet has been received; the reader then hides its red packet icon.
 */
public class RedPacketHideEvent {
}
