package com.prirenix.app000005.account.bean;

/**
 * Posted when a user has logged in.
 */
public class LoginEvent {
}
