/*
 * Wraps one HomeConfig share ad, stored by reference in shareAd.
 */
package com.prirenix.app000005.common.model;

public class ShareAdHolder {

    public HomeConfig.ShareAdInfo shareAd;

    public ShareAdHolder(HomeConfig.ShareAdInfo ad) {
        shareAd = ad;
    }
}
