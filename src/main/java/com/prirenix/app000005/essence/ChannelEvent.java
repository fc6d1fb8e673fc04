/*
 * Posted on a channel switch; selected is true when the pager's onPageSelected triggered it.
 */
package com.prirenix.app000005.essence;

/**
 * 切换到某个频道的事件
 */

public class ChannelEvent {
    public String channelId;    //频道id
    public boolean selected;
}
