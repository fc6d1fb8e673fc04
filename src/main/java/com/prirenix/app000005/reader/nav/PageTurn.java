/*
 * Pairs a turn kind with an int offset, where TurnType gives each kind a package-visible value of
 * -1, 1 or 0.
 */
package com.prirenix.app000005.reader.nav;

public class PageTurn {
    public enum TurnType {
        TURN_TYPE_PRE(-1),
        TURN_TYPE_NEXT(1),
        TURN_TYPE_JUMP(0);

        TurnType(int value) {
            this.value = value;
        }

        int value;
    }

    public TurnType turnType;
    public int offset;

    public PageTurn(TurnType turnType, int offset) {
        this.turnType = turnType;
        this.offset = offset;
    }
}
