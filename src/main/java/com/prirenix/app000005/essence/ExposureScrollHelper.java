/*
 * Tracks which adapter positions scroll into and out of view and reports them to an
 * ExposureListener, and tells a BaseListAdapter when a list settles. For RecyclerView, each scroll
 * reads the first and last visible positions from a LinearLayoutManager, and notifyVisibleRange
 * compares them with the last reported range, reporting only the positions that changed. For
 * ListView, the listener only drives adapter.onScrollIdle: once a second after the first scroll,
 * then each time scrolling stops. setAdapter must be called before a bound ListView scrolls.
 */
package com.prirenix.app000005.essence;

import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.common.uibase.BaseListAdapter;

/**
 * 滚动事件的相关处理
 */

public class ExposureScrollHelper  {
    public interface ExposureListener{
        /**
         * 索引被露出来用来统计
         * @param index Adapter中的position
         */

        void onItemExposed(int index);

        /**
         * 索引被隐藏用来统计
         * @param index Adapter中的position
         */

        void onItemHidden(int index);
    }

    private BaseListAdapter adapter;
    private ExposureListener listener;
    //曝露出的第一个索引
    private int firstVisibleIndex = -1;
    private int lastVisibleIndex;
    //即将开始加载第一个元素
    boolean loadPending = true;
    public void setListener(ExposureListener listener)
    {
        this.listener = listener;
    }

    public void setAdapter(BaseListAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * 设置可见的范围
     */

    private void notifyVisibleRange(int firstVisible, int lastVisible){
        //只有可见的才交给onItemExposed
        if(lastVisible - firstVisible <= 0){
            // Ranges are inclusive, so a single visible item (first == last) or an inverted range
            // is ignored and the stored range is kept.
            return;
        }

        //第一次初始化
        if(firstVisibleIndex == -1){
            firstVisibleIndex = firstVisible;
            lastVisibleIndex = lastVisible;
            // Example: a first range of (0, 4) exposes 0 through 4.
            for(int i = firstVisible; i < lastVisibleIndex + 1; ++i){
                if(listener != null) {
                    listener.onItemExposed(i);
                }
            }
            return;
        }

        //可见的起始变化了
        if(firstVisible != firstVisibleIndex){
            // Example: moving from (0, 4) to (2, 6) hides 0 and 1 here.
            if(firstVisible > firstVisibleIndex){
                //隐藏部分
                for(int i = firstVisibleIndex; i < firstVisible; ++i){
                    if(listener != null) {
                        listener.onItemHidden(i);
                    }
                }
            } else{
                //新曝露的部分
                for(int i = firstVisible; i < firstVisibleIndex; ++i){
                    if(listener != null) {
                        listener.onItemExposed(i);
                    }
                }
            }
            firstVisibleIndex = firstVisible;
        }

        //可见部分的结尾变了
        if(lastVisible != lastVisibleIndex){
            // The loop counts from the old end and i + 1 names the item past it: (0, 4) to (2, 6)
            // exposes 5 and 6, then (2, 6) to (1, 5) exposes 1 above and hides 6 here.
            if(lastVisible > lastVisibleIndex){
                //曝露的部分
                for(int i = lastVisibleIndex; i < lastVisible; ++i){
                    if(listener != null) {
                        listener.onItemExposed(i + 1);
                    }
                }
            } else{
                //隐藏的部分
                for(int i = lastVisible; i < lastVisibleIndex; ++i){
                    if(listener != null) {
                        listener.onItemHidden(i + 1);
                    }
                }
            }
            lastVisibleIndex = lastVisible;
        }
    }

    //传统模式的事件绑定
    private AbsListView.OnScrollListener absScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Clearing loadPending here also stops the delayed call from being scheduled by a
            // later onScroll.
            if(scrollState == 0 /* SCROLL_STATE_IDLE */){
                loadPending = false;
                //滚动停止
                adapter.onScrollIdle();
            }
        }

        @Override
        public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The first onScroll schedules one adapter.onScrollIdle after 1000 ms; later refreshes
            // come from the idle state.
            if(loadPending){
                loadPending = false;
                //延迟一点时间再刷新
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.onScrollIdle();
                    }
                }, 1000);
            }
        }
    };

    //用来监听RecyclerView的滚动
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires a LinearLayoutManager or a subclass; any other layout manager
            // throws ClassCastException.
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            if(layoutManager != null){
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Nothing is reported when the last visible position is 0 or equals the first, as
                // in an empty list where both are -1.
                int count = lastVisible == 0 ? 0 : lastVisible - firstVisible;
                if(count != 0) {
                    notifyVisibleRange(firstVisible, lastVisible);
                }
            }
        }
    };

    /**
     * 绑定事件监听
     * @param view view
     */

    public void bindListView(ListView view){
        // setOnScrollListener replaces any listener already on the ListView; callers that need
        // several can use getAbsScrollListener instead.
        view.setOnScrollListener(this.absScrollListener);
    }

    public void bindRecyclerView(RecyclerView view){
        // Added alongside any other RecyclerView scroll listeners instead of replacing them.
        view.addOnScrollListener(this.recyclerScrollListener);
    }

    public AbsListView.OnScrollListener getAbsScrollListener() {
        return absScrollListener;
    }

    public RecyclerView.OnScrollListener getRecyclerScrollListener(){
        return recyclerScrollListener;
    }
}
