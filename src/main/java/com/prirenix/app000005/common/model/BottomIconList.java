/*
 * Wraps a list of HomeConfig bottom icon items, keeping the given list reference as is.
 */
package com.prirenix.app000005.common.model;

import java.util.ArrayList;

public class BottomIconList {

    public ArrayList<HomeConfig.BottomIconItem> bottomIcons;

    public BottomIconList(ArrayList<HomeConfig.BottomIconItem> items) {
        bottomIcons = items;
    }
}
