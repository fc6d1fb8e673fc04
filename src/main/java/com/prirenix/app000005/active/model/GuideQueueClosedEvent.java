package com.prirenix.app000005.active.model;

/**
 * Posted by PageQueueMainActivity whenever its guide queue closes.
 */
public class GuideQueueClosedEvent {
}
