/*
 * Extends ListView with a header shown by pulling down and a footer shown by pulling up; their
 * margins stretch as the finger drags past either end of the list. onTouchEvent follows the drag
 * and moves state into a release state once the stretched margin reaches its limit. On ACTION_UP
 * the matching start method spins the progress view and calls the listener. The owner must then
 * call onRefreshComplete, which shows a done message and steps the margin back to its default over
 * posted frames before state returns to PULL_TO_REFRESH. The footer exists only once setAdapter
 * has run.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;

public class PullToRefreshListView extends ListView {

    /**
     * Pixels per dp of the system display; pullThreshold is 10 dp of drag, for example 30 px at
     * density 3, which must be exceeded before either end moves.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private static final float pullThreshold = 10.0f * density;

    private View headerView;
    private TextView headerText;
    /**
     * Margin from the inflated layout; every reset and restore animation returns the header to it.
     */
    private int headerDefaultTopMargin;
    private View headerProgress;
    /**
     * When both flags are false, onTouchEvent hands every event straight to ListView.
     */
    private boolean canRefreshHeader = true;

    private View footerView;
    private TextView footerText;
    private int footerDefaultBottomMargin;
    private View footerProgress;
    private boolean canRefreshFooter = true;

    /**
     * Zero means no start recorded, so a MOVE that arrives without a preceding DOWN uses its own Y
     * as the start.
     */
    private float touchStartY = 0.0f;
    private RefreshState state = RefreshState.PULL_TO_REFRESH;
    /**
     * One animation object is shared by header and footer progress views; it spins a full turn
     * about the view's centre and is configured in initViews.
     */
    private final Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private RefreshListener refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        initViews();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Margins are read from the inner loading_header view, so its layout must give it margin
     * layout params or the casts fail. The rotation loops forever at one constant-speed turn per
     * second.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.common_pull_to_refresh_list_header, this, false);
        headerView = view.findViewById(R.id.loading_header);
        headerDefaultTopMargin = ((MarginLayoutParams) headerView
                .getLayoutParams()).topMargin;
        headerProgress = headerView
                .findViewById(R.id.loading_header_progress_bar);
        headerText = (TextView) headerView
                .findViewById(R.id.loading_header_text);
        addHeaderView(view);
        setHeaderDividersEnabled(false);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * The footer is built here and added before super.setAdapter, the order older ListView
     * versions need for footer views.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.common_pull_to_refresh_list_footer, this, false);
        footerView = view.findViewById(R.id.loading_footer);
        footerDefaultBottomMargin = ((MarginLayoutParams) footerView
                .getLayoutParams()).bottomMargin;
        footerProgress = footerView
                .findViewById(R.id.loading_footer_progress_bar);
        footerText = (TextView) footerView
                .findViewById(R.id.loading_footer_text);
        addFooterView(view);
        setFooterDividersEnabled(false);

        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a refresh runs, or when both directions are disabled, gestures fall through to
        // plain scrolling and state is left alone.
        if ((!canRefreshHeader && !canRefreshFooter) ||
                state == RefreshState.REFRESHING_HEADER || state == RefreshState.REFRESHING_FOOTER) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = RefreshState.PULL_TO_REFRESH;
                headerProgress.clearAnimation();
                footerProgress.clearAnimation();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStartY == 0.0f)
                    touchStartY = event.getY();

                // Positive when dragging down. The header branch needs a downward drag past the
                // threshold with the first row visible. The margin becomes default plus 70% of the
                // drag; for example, a default of -60 and a drag of 100 give -60 + 70 = 10.
                float heightOffset = event.getY() - touchStartY;
                if (canRefreshHeader && heightOffset > pullThreshold && getFirstVisiblePosition() == 0) {
                    // This reads the margin set by the previous MOVE, so the state lags the drag
                    // by one event; a margin of 10 flips to release on the next move.
                    if (((MarginLayoutParams) headerView.getLayoutParams()).topMargin <= 0) {
                        state = RefreshState.PULL_TO_REFRESH;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.pull_down_to_refresh);
                    } else {
                        state = RefreshState.RELEASE_TO_REFRESH_HEADER;
                        headerProgress.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.release_to_refresh);
                    }
                    setTopMarginForHeader(headerDefaultTopMargin + Math.round(heightOffset * 0.7f));
                    // Resets the opposite end so only one indicator is stretched at a time.
                    setBottomMarginForFooter(footerDefaultBottomMargin);
                } else if (canRefreshFooter && heightOffset < -pullThreshold && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    // The footer margin is capped at 0 below, so reaching exactly 0 already counts
                    // as release, unlike the header's check for greater than 0.
                    if (((MarginLayoutParams) footerView.getLayoutParams()).bottomMargin < 0) {
                        state = RefreshState.PULL_TO_REFRESH;
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.pull_up_to_refresh);
                    } else {
                        state = RefreshState.RELEASE_TO_REFRESH_FOOTER;
                        footerProgress.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.release_to_refresh);
                    }
                    setTopMarginForHeader(headerDefaultTopMargin);
                    // The offset is negative, so subtracting it grows the margin, capped at 0.
                    // With a default of -60, a drag of -40 gives -20 and stays in pull; a drag of
                    // -80 gives 0, which becomes release on the next move.
                    setBottomMarginForFooter((int) Math.min(footerDefaultBottomMargin - heightOffset, 0.0f));
                } else {
                    // A drag within the threshold, or away from the list ends, drops any pending
                    // release and snaps both ends back.
                    state = RefreshState.PULL_TO_REFRESH;
                    setTopMarginForHeader(headerDefaultTopMargin);
                    setBottomMarginForFooter(footerDefaultBottomMargin);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release states start a refresh and leave the stretched margin for the start
                // method to animate; any other state snaps both margins back.
                if (state == RefreshState.PULL_TO_REFRESH) {
                    setTopMarginForHeader(headerDefaultTopMargin);
                    setBottomMarginForFooter(footerDefaultBottomMargin);
                } else if (state == RefreshState.RELEASE_TO_REFRESH_HEADER) {
                    startHeaderRefresh();
                } else if (state == RefreshState.RELEASE_TO_REFRESH_FOOTER) {
                    startFooterRefresh();
                }
                touchStartY = 0.0f;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture abandons the pull without starting a refresh.
                state = RefreshState.PULL_TO_REFRESH;
                setTopMarginForHeader(headerDefaultTopMargin);
                setBottomMarginForFooter(footerDefaultBottomMargin);
                touchStartY = 0.0f;
                break;
            default:
                break;
        }
        // Events always reach ListView as well, so normal scrolling continues alongside the pull.
        return super.onTouchEvent(event);
    }

    /**
     * Layout params are reassigned only on change. The progress view rotates by the margin in
     * degrees, so the spinner turns as the user drags; a margin of 400 gives 40 degrees.
     */
    private void setTopMarginForHeader(int topMargin) {
        MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            headerView.setLayoutParams(params);
            headerProgress.setRotation((float) (topMargin % 360));
        }
    }

    private void setBottomMarginForFooter(int bottomMargin) {
        MarginLayoutParams params = (MarginLayoutParams) footerView.getLayoutParams();
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            footerView.setLayoutParams(params);
            footerProgress.setRotation((float) (bottomMargin % 360));
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setCanRefreshHeader(boolean canRefresh) {
        this.canRefreshHeader = canRefresh;
    }

    /**
     * Can also be called from code to refresh without a gesture; it does nothing while header
     * refresh is disabled.
     */
    public void startHeaderRefresh() {
        if (!canRefreshHeader)
            return;

        animateHeaderToRefreshing();
    }

    /**
     * Shrinks a positive margin by 40 dp per step and reposts itself every 41 ms (1000/24) until
     * the margin is 0. At density 2 a margin of 200 goes 120, 40, 0, then the refresh starts. A
     * margin already at 0 or below starts the refresh at once.
     */
    private void animateHeaderToRefreshing() {
        final MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
        if (params.topMargin > 0) {
            params.topMargin = Math.max((int) (params.topMargin - 40.0f * density), 0);
            headerView.setLayoutParams(params);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateHeaderToRefreshing();
                }
            }, 1000 / 24);
        } else {
            state = RefreshState.REFRESHING_HEADER;
            headerProgress.startAnimation(rotateAnimation);
            headerText.setText(R.string.loading);

            // Scrolls the header back into view when the list has been scrolled away from the top.
            if (getFirstVisiblePosition() != 0)
                smoothScrollToPosition(0);
            refreshListener.onHeaderRefresh();
        }
    }

    public void setCanRefreshFooter(boolean canRefresh) {
        this.canRefreshFooter = canRefresh;
    }

    /**
     * Unlike the header, the footer snaps straight to margin 0 with no stepped animation.
     */
    public void startFooterRefresh() {
        if (!canRefreshFooter)
            return;

        state = RefreshState.REFRESHING_FOOTER;
        footerProgress.startAnimation(rotateAnimation);
        footerText.setText(R.string.loading);
        setBottomMarginForFooter(0);

        // The count comes from getAdapter, which on a ListView with header or footer views returns
        // the wrapping adapter, so the last position is the footer.
        if (getLastVisiblePosition() != getAdapter().getCount() - 1)
            smoothScrollToPosition(getAdapter().getCount() - 1);
        refreshListener.onFooterRefresh();
    }

    /**
     * Must be called once loading finishes; the done message appears 300 ms later.
     */
    public void onRefreshComplete() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDone();
            }
        }, 300);
    }

    /**
     * Acts only in a refreshing state, so a call with no refresh running does nothing. The header
     * starts restoring after 300 ms, the footer after 500 ms.
     */
    private void showLoadingDone() {
        if (state == RefreshState.REFRESHING_HEADER) {
            headerProgress.clearAnimation();
            headerProgress.setVisibility(View.INVISIBLE);
            headerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreMargins();
                }
            }, 300);
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            footerProgress.clearAnimation();
            footerProgress.setVisibility(View.INVISIBLE);
            footerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreMargins();
                }
            }, 500);
        }
    }

    /**
     * Steps the margin toward its default by 5 dp per frame at about 24 frames per second;
     * Math.max keeps it from passing the default. At density 2, a margin of 0 reaches a default of
     * -60 in six steps. Only then does state return to PULL_TO_REFRESH and touch tracking resume.
     */
    private void restoreMargins() {
        if (state == RefreshState.REFRESHING_HEADER) {
            MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
            if (params.topMargin != headerDefaultTopMargin) {
                params.topMargin = (int) Math.max(params.topMargin - density * 5.0f, headerDefaultTopMargin);
                headerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreMargins();
                    }
                }, 1000 / 24);
            } else {
                state = RefreshState.PULL_TO_REFRESH;
            }
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            MarginLayoutParams params = (MarginLayoutParams) footerView.getLayoutParams();
            if (params.bottomMargin != footerDefaultBottomMargin) {
                params.bottomMargin = (int) Math.max(params.bottomMargin - density * 5.0f, footerDefaultBottomMargin);
                footerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreMargins();
                    }
                }, 1000 / 24);
            } else {
                state = RefreshState.PULL_TO_REFRESH;
            }
        }
    }

}
