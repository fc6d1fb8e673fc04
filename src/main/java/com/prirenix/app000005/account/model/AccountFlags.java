/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.prirenix.app000005.account.model;

public class AccountFlags {
}
