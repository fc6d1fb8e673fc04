/*
 * Holds the last loading dialog shown, or null before the first one.
 */
package com.prirenix.landevan.common.base

class LoadingComponent {
    var fragment: LoadingDialogFragment? = null
}
