/*
 * Plain holder of a task type, label, and start and end times.
 */
package com.prirenix.app000005.active.model;

public class ActiveTaskItem {
    public int type;
    public String label = "";
    public long startTime;
    public long endTime;
}
