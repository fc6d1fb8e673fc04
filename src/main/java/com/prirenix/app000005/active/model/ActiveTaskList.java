/*
 * Holds a list of task items, starting empty, and a timestamp.
 */
package com.prirenix.app000005.active.model;

import java.util.ArrayList;

public class ActiveTaskList {
    public ArrayList<ActiveTaskItem> tasks = new ArrayList<>();
    public long timestamp;
}
