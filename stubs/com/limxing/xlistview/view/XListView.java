// Stand-in for XListView (com.limxing.xlistview), a pull-to-refresh ListView that is not served.
// Pulling down at the top refreshes, pulling up at the end (or tapping the footer) loads more.
package com.limxing.xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private TextView header;
    private TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pullDistance;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context, "正在刷新…");
        header.setVisibility(GONE);
        addHeaderView(wrap(header), null, false);
        footer = label(context, "查看更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(v -> startLoadMore());
        addFooterView(wrap(footer), null, false);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    private static View wrap(TextView label) {
        FrameLayout frame = new FrameLayout(label.getContext());
        frame.addView(label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        if (!enable) {
            stopRefresh(false);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        loading = false;
        footer.setText("查看更多");
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shows the refreshing header and asks the listener to refresh. */
    public void startRefresh() {
        if (!pullRefresh || refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh(boolean success) {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private void startLoadMore() {
        if (!pullLoad || loading) {
            return;
        }
        loading = true;
        footer.setText("正在加载…");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    /** Ends loading with the given text in the footer, for example "no more". */
    public void stopLoadMore(int textId) {
        loading = false;
        footer.setText(textId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float pulled = ev.getRawY() - downY;
            if (pulled > pullDistance && getFirstVisiblePosition() == 0) {
                startRefresh();
            } else if (-pulled > pullDistance && getLastVisiblePosition() >= getCount() - 1) {
                startLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }
}
