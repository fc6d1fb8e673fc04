// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which is not served: swiping a page
// to the right from its left edge closes it.
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackFragmentActivity extends FragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
