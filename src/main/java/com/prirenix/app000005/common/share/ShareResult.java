/*
 * The three outcomes a share attempt can report.
 */
package com.prirenix.app000005.common.share;

public enum ShareResult {
    SUCCESS, ERROR, CANCEL
}
