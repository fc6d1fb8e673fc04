package com.prirenix.app000005.common.model;

import java.util.ArrayList;

/**
 * Used for managing string type list
 */
public class StringList {

    public ArrayList<String> items = new ArrayList<>();

    /**
     * Accepts null and duplicates, and keeps them in insertion order.
     */
    public void addItem(String item) {
        items.add(item);
    }
}
