package com.prirenix.app000005.account.bean;

/**
 * Posted when the user's info has been stored anew.
 */
public class AccountObtainEvent {
}
