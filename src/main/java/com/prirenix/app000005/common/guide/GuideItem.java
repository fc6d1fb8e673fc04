/*
 * Serializable base for guide queue items, with the Result codes that drive the queue after each
 * guide closes.
 */
package com.prirenix.app000005.common.guide;

import java.io.Serializable;

public class GuideItem implements Serializable {

    public enum Result {
        NEXT(1000),
        BREAK(1001);
        int code;

        Result(int code) {
            this.code = code;
        }
    }
}
