/*
 * Declares an empty public class that holds no data and defines no methods.
 */
package com.prirenix.app000005.account.model;

public class SettingsStub {
}
