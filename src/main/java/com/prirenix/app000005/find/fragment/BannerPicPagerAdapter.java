/*
 * Shows a row of banner pictures in a ViewPager that advances by itself every 3 seconds and opens
 * a banner's schema through PushRouter when tapped. setBanners stores the data, resets the
 * per-position view cache, starts the timer and sizes the pager to the first picture's aspect
 * ratio. instantiateItem builds each page once and caches it. Every page change goes through
 * onPageSelected, which re-arms the handler, and the handler then moves the pager on, so the two
 * keep the loop running. Detaching the pager from its window cancels the pending tick.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.find.model2.FindChannel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BannerPicPagerAdapter extends PagerAdapter
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    /**
     * Page views indexed by banner position, filled lazily by instantiateItem and replaced by an
     * empty array of the new size on every setBanners call.
     */
    private View[] itemViews;
    private FindChannel.FindBanner[] banners;
    /**
     * At most one tick is pending, because restartAutoScroll removes message 0 before posting it
     * again.
     */
    private Handler autoScrollHandler;

    BannerPicPagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        this.autoScrollHandler = new AutoScrollHandler(this);
        this.viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Nothing restarts the timer on reattach, so scrolling resumes only after
                // setBanners or a page selection.
                autoScrollHandler.removeMessages(0);
            }
        });
    }

    public void setBanners(ArrayList<FindChannel.FindBanner> banners) {
        if (banners == null) {
            return;
        }
        // A null list is ignored and the previous banners stay. An empty list gives a count of 0,
        // starts no auto-scroll and yields a ratio of 0.
        this.banners = banners.toArray(new FindChannel.FindBanner[banners.size()]);
        itemViews = new View[banners.size()];
        this.notifyDataSetChanged();
        if (banners.size() > 0) {
            restartAutoScroll();
        }
        //自适应高度
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The height is the screen width times the first banner's height-to-width ratio. For
        // example, 1080 px with a ratio of 0.4 gives 432 px, and a ratio of 0 collapses the pager.
        params.height = (int) (ScreenUtils.getScreenWidth(context) * getImageRatio());
        viewPager.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused because destroyItem only detaches pages and never clears the
        // cache.
        View itemView = itemViews[position];
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.essence_fragment_list_banner_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.banner_item_image_view);

            ImageLoader.loadImage(imageView,
                    banners[position].picture.url,
                    R.drawable.common_image_not_loaded_375_150);
            ViewGroup dotsViewGroup = itemView.findViewById(R.id.banner_item_dots_view_group);
            // Each page carries its own full row of dots, one per banner, with the selected style
            // at its own position, so the indicator follows the page without being updated.
            for (int i = 0; i < banners.length; i++) {
                if (i != position) {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot, dotsViewGroup, false));
                } else {
                    dotsViewGroup.addView(inflater.inflate(R.layout.essence_fragment_list_banner_item_dot_selected, dotsViewGroup, false));
                }
            }
            // The banner stored as the tag is what onClick reads back to find the schema.
            itemView.setTag(banners[position]);
            itemView.setOnClickListener(this);
            itemViews[position] = itemView;
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any page change, whether from a swipe or from the handler, pushes the next tick 3 s out,
        // so a manual swipe also delays auto-scroll.
        restartAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void restartAutoScroll() {
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // Views without a banner tag are ignored.
        if (!FindChannel.FindBanner.class.isInstance(v.getTag())) {
            return;
        }
        FindChannel.FindBanner banner = (FindChannel.FindBanner)v.getTag();
        PushRouter.route(context, banner.schema);
    }

    public float getImageRatio() {
        if (banners.length > 0) {
            FindChannel.ImageSize size = banners[0].picture;
            try {
                // Any exception here, such as one from a null picture, yields 0 instead of failing
                // setBanners.
                return size.height / size.width;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    private static class AutoScrollHandler extends Handler {
        /**
         * Holding the adapter weakly keeps queued messages from keeping it alive.
         */
        private final WeakReference<BannerPicPagerAdapter> adapterRef;

        AutoScrollHandler(BannerPicPagerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerPicPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                int position = adapter.viewPager.getCurrentItem();
                // Advances with animation until the last page, then jumps back to page 0 without
                // animation. A resulting page change reaches onPageSelected, which schedules the
                // next tick.
                if (position < adapter.banners.length - 1) {
                    adapter.viewPager.setCurrentItem(position + 1, true);
                } else {
                    adapter.viewPager.setCurrentItem(0, false);
                }
            }
        }
    }
}
