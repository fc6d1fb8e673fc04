/*
 * Plain holder with label, detail and an ActivityInfo share card; it has no JSON annotations.
 */
package com.prirenix.app000005.personalcenter.model;

public class ShareResult {
    public String label = "";

    public String detail = "";

    public ActivityInfo.ShareCard shareResult = new ActivityInfo.ShareCard();
}
