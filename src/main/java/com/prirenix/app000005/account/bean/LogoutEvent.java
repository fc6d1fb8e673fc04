package com.prirenix.app000005.account.bean;

/**
 * Posted when the user has logged out.
 */
public class LogoutEvent {
}
