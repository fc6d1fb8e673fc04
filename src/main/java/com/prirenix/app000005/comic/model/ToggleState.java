/*
 * Its checked value reaches the reader's purchase request, where true is sent as
 * consumption_remind 0.
 */
package com.prirenix.app000005.comic.model;

/**
 * Posted by the comic pay panel's continue button: buy the chapter, with auto-buy on when checked.
 */
public class ToggleState {

    public final boolean checked;

    public ToggleState(boolean checked) {
        this.checked = checked;
    }
}
