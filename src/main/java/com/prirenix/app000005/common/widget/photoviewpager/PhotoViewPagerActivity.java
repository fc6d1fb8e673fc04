/*
 * Shows the names held in PhotoViewCache's singleton as full-screen, zoomable images, one per page
 * of a black ViewPager built in code with no layout file. The adapter reads the cache's names list
 * on every count and every page. That list must therefore be filled before this activity starts
 * and stay unchanged while it runs. The pager opens at the index passed in the "bitmaps_index"
 * extra, and a tap on any image finishes the activity.
 */
package com.prirenix.app000005.common.widget.photoviewpager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.panpf.sketch.SketchImageView;

/**
 * The pictures of PhotoViewCache's names, one a page, zoomable, from the page "bitmaps_index"; a
 * tap closes.
 */
public class PhotoViewPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PhotoViewCache.getInstance().names.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the image view itself as the page key, so an identity
                // check is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SketchImageView image = new SketchImageView(container.getContext());
                image.setZoomEnabled(true);
                image.displayImage(PhotoViewCache.getInstance().names.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every page gets its own listener, so tapping any image, zoomed or not,
                        // closes the whole viewer.
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the page count is known; a missing extra falls back to 0, the
        // first page.
        pager.setCurrentItem(getIntent().getIntExtra("bitmaps_index", 0));
        setContentView(pager);
    }
}
