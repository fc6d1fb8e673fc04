/*
 * Shows a looping, auto-advancing image banner in a ViewPager, one page per BannerItem, and routes
 * a tapped page's schema through PushRouter. The pager holds n+2 pages: page 0 repeats the last
 * item and page n+1 repeats the first. Once scrolling stops, onPageScrollStateChanged jumps off
 * these copies, so swiping appears endless. A weakly referenced Handler advances one page every 3
 * seconds. Each page selection restarts that timer, and detaching the pager or setting an empty
 * list cancels it. setBanners must run before pages appear, since it allocates the view cache that
 * the other methods index by position.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.Analytics;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.essence.BannerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private BannerItem[] bannerItems;
    private Context context;
    private ViewPager viewPager;
    /**
     * Inflated page views cached by pager position, sized bannerItems.length + 2; views stay here
     * after destroyItem, so revisiting a position reuses them.
     */
    private View[] itemViews;
    private String logTag = "BannerPagerAdapter--";
    private Handler autoScrollHandler;
    /**
     * Second listener, added alongside this adapter, that logs an impression for the item shown on
     * each newly selected page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Same position-to-item mapping as instantiateItem; with 3 items, page 0 maps to index
            // 2, page 4 to index 0, and page 2 to index 1.
            final int idx;
            if (arg0 == 0) {
                idx = bannerItems.length - 1;
            } else if (arg0 == bannerItems.length + 1){
                idx = 0;
            } else {
                idx = arg0 - 1;
            }
            if (bannerItems != null && idx< bannerItems.length) {
                // The impression is logged only when the cached view for this position is at least
                // partly on screen.
                View itemView = itemViews[arg0];
                if (itemView != null && itemView.getGlobalVisibleRect(new Rect())) {
                    Analytics.logOfflineEvent(bannerItems[idx].schema);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Static so pending messages do not hold the adapter strongly; if the adapter has been
     * collected, the message does nothing.
     */
    private static class PageSwitchHandler extends Handler {
        private final WeakReference<BannerPagerAdapter> adapterRef;

        PageSwitchHandler(BannerPagerAdapter adapterRef) {
            this.adapterRef = new WeakReference<>(adapterRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int itemIndex = adapter.viewPager.getCurrentItem();
                // With 3 items, itemViews has 5 slots: pages 0 to 3 advance with animation, while
                // page 4 jumps to page 0 without animation.
                if (itemIndex < adapter.itemViews.length - 1) {
                    adapter.viewPager.setCurrentItem(itemIndex + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }
        }
    }

    BannerPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        autoScrollHandler = new PageSwitchHandler(this);

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Log.d(logTag, "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                autoScrollHandler.removeMessages(0);
                Log.d(logTag, "onViewDetachedFromWindow");
            }
        });

        viewPager.setAdapter(this);
        // This adapter gets page events through this listener, and pageChangeListener is added
        // separately, so both run on every selection.
        viewPager.setOnPageChangeListener(this);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Keeps a 375:150 width-to-height ratio; a 1080-pixel-wide screen gives 150 * 1080 / 375 =
        // 432 pixels.
        int screenHeight = 150 * screenWidth / 375;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = screenHeight;
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void setBanners(ArrayList<BannerItem> banners) {
        if (banners != null && banners.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            // A fresh view cache is made for each new list so pages built for the previous list
            // are not reused; page 1 is the first real item.
            bannerItems = banners.toArray(new BannerItem[banners.size()]);
            itemViews = new View[bannerItems.length+2];
            notifyDataSetChanged();
            viewPager.setCurrentItem(1, false);
            scheduleAutoScroll();
        } else {
            autoScrollHandler.removeMessages(0);
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        // Zero pages when there are no items, otherwise two extra wrap-around pages.
        return bannerItems == null || bannerItems.length == 0 ? 0 : bannerItems.length + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (bannerItems.length == 0) {
            return null;
        }
        final int idx;
        if (position == 0) {
            idx = bannerItems.length - 1;
        } else if (position == bannerItems.length + 1){
            idx = 0;
        } else {
            idx = position - 1;
        }
        View itemView = itemViews[position];
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater
                    .inflate(R.layout.essence_fragment_list_banner_item, container, false);

            ImageView imageView = itemView
                    .findViewById(R.id.banner_item_image_view);

            ImageLoader.load(imageView, bannerItems[idx].picUrl, R.drawable.common_image_not_loaded_375_150);

            ViewGroup dotsViewGroup = itemView
                    .findViewById(R.id.banner_item_dots_view_group);
            // Builds one dot per item and uses the selected-dot layout only at this page's own
            // index, so each page carries its own indicator.
            for (int i = 0; i < bannerItems.length; i++) {
                if (i != idx) {
                    dotsViewGroup
                            .addView(inflater
                                    .inflate(
                                            R.layout.essence_fragment_list_banner_item_dot,
                                            dotsViewGroup, false));
                } else {
                    dotsViewGroup
                            .addView(inflater
                                    .inflate(
                                            R.layout.essence_fragment_list_banner_item_dot_selected,
                                            dotsViewGroup, false));
                }
            }
            // The item is stored as the tag so onClick can find which banner was tapped.
            itemView.setTag(bannerItems[idx]);
            itemView.setOnClickListener(this);
            itemViews[position] = itemView;
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged drop and rebuild every page, which is how a new list replaces
        // the old pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Restarts the 3-second countdown after any selection, so a manual swipe also delays the
        // next automatic advance.
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Waits for idle so the jump happens after the animation ends. Landing on page 0 moves to
        // the real last item at length - 2, and landing on the last page moves to page 1.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(itemViews.length - 2, false);
            } else if (viewPager.getCurrentItem() == itemViews.length - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        // Views without a BannerItem tag are ignored.
        if (arg0.getTag() == null) {
            return;
        }
        if (!(BannerItem.class.isInstance(arg0.getTag()))) {
            return;
        }
        BannerItem item = (BannerItem) arg0.getTag();
        PushRouter.route(context, item.schema);
    }


}
