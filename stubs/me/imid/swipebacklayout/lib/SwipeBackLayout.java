// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which is not served: swiping a page
// to the right from its left edge closes it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the window's content. A drag that starts within the edge zone (MAX_EDGE_DIP times the
 * sensitivity) and moves right carries the content along; letting go past the slope (a share of
 * the width) finishes the activity, otherwise the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int MAX_EDGE_DIP = 100;
    private final int touchSlop;
    private Activity activity;
    private boolean enabled = true;
    private float edgeSize;
    private float slope = 0.3f;
    private boolean tracking;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setSensitivity(context, 0.3f);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setSensitivity(Context context, float sensitivity) {
        edgeSize = MAX_EDGE_DIP * context.getResources().getDisplayMetrics().density * sensitivity;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    /** Moves the window's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a drag from the left edge is tracked; the library's layout can also track
                // the right and bottom edges, chosen through setEdgeTrackingEnabled.
                tracking = enabled && ev.getX() <= edgeSize;
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // The content jumps off-screen and the activity finishes at once, or it jumps
                // back, with no animation; the library's layout slides the content off or back
                // with a settle animation and finishes the activity only once the content is
                // off-screen.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() * slope && activity != null) {
                    content.setTranslationX(getWidth());
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                content.setTranslationX(dx);
                return true;
        }
    }
}
