/*
 * Holds two request codes set near the top of the int range and the list of states a reader page
 * can take.
 */
package com.prirenix.app000005.reader;

public class ReaderConstants {

    public final static int REQUEST_CHARGE = 0x7fff0001;
    public final static int REQUEST_PAY = 0x7fff0002;

    public enum PageState{
        Normal,
        NeedChargeWithLogined,
        NeedChargeWithoutLogined,
        NeedPay,
        Cover,
        BackCover,
        LoadError,
        NotLoaded,
    }
}
