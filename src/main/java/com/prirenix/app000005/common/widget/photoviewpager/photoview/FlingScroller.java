/*
 * Puts Scroller and OverScroller behind one abstract fling API. create picks the implementation
 * from the running SDK level. A caller starts a fling, then polls computeScrollOffset and reads
 * getCurrX and getCurrY on each frame until it returns false or forceFinished stops the motion.
 */
package com.prirenix.app000005.common.widget.photoviewpager.photoview;

import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class FlingScroller {

    /**
     * Below Gingerbread the plain Scroller is used; from Gingerbread on, OverScroller is used,
     * which accepts overscroll distances.
     */
    public static FlingScroller create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new LegacyScroller(context);
        }
        return new ModernScroller(context);
    }

    /**
     * Advances the motion to the current time and returns true while it is still running, so call
     * it before reading the current position.
     */
    public abstract boolean computeScrollOffset();

    /**
     * minX to maxX and minY to maxY bound the final position; overX and overY set how far
     * OverScroller may fling past those bounds.
     */
    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean b);

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class LegacyScroller extends FlingScroller {

        private Scroller scroller;

        public LegacyScroller(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean b) {
            scroller.forceFinished(b);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }

    }

    /**
     * Wraps OverScroller, which can carry a fling past the bounds by the overscroll distance and
     * then spring back to them.
     */
    private static class ModernScroller extends FlingScroller {

        private OverScroller overScroller;

        public ModernScroller(Context context) {
            overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return overScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean b) {
            overScroller.forceFinished(b);
        }

        @Override
        public int getCurrX() {
            return overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return overScroller.getCurrY();
        }

    }

}
