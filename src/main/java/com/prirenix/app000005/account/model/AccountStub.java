/*
 * Declares an empty public class that carries no state or behaviour.
 */
package com.prirenix.app000005.account.model;

public class AccountStub {
}
