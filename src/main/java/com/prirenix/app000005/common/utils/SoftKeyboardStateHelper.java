/*
 * Detects the soft keyboard by listening to global layout changes of a root view and comparing the
 * visible window frame with the full root height. It tracks a shown/hidden flag and notifies
 * registered listeners only when that flag flips, passing the measured height on show.
 * Construction registers the helper with the view tree observer at once.
 */
package com.prirenix.app000005.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SoftKeyboardStateListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View rootView;
    private int keyboardHeight;
    private boolean keyboardVisible;

    /**
     * The initial flag should match reality, because onGlobalLayout reports only transitions from
     * it.
     */
    public SoftKeyboardStateHelper(View rootView, boolean keyboardVisible) {
        this.rootView = rootView;
        this.keyboardVisible = keyboardVisible;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardStateHelper(View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 1920 and a visible frame of 1000 give a diff of 920. That
        // exceeds 1920/3 = 640, so the keyboard counts as shown with height 920. A diff of exactly
        // 640 changes neither state.
        final int heightDiff = screenHeight - (r.bottom - r.top);

        if (!keyboardVisible && heightDiff > screenHeight / 3) { // if more than 1/3 of screen, its probably a keyboard...
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < screenHeight / 3) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Changes the flag without notifying anyone, so the next layout pass compares against this
     * value.
     */
    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        // Saved only on show, so getKeyboardHeight keeps the last shown height after the keyboard
        // hides.
        this.keyboardHeight = keyboardHeight;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
