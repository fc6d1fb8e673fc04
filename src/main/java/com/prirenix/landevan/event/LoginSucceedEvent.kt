/*
 * Immutable holder of a single read-only string code, with no other state or behavior.
 */
package com.prirenix.landevan.event

class LoginSucceedEvent(val code: String)
